/*
 * Shows a customer's balance movements for one date as a searchable list, with the closing balance
 * in a highlighted label. Picking a customer through the lookup screen or changing the date
 * triggers reloadListData, which checks its inputs and clears the old rows before asking the base
 * class to load; requestService sends customer_id and date_str to BalanceDetailService, and
 * handleResponse turns the reply into rows through prepareListData. The raw rows stay in dataList,
 * and each list item's id is its index there, so a tapped item opens its detail screen. A returned
 * session flag from either launched screen closes this activity.
 */
package com.alvalix.ppob.balances.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.list.SaldoAdapter;
import app.ui.list.SaldoItem;
import app.types.AdjustmentType;
import app.types.TransactionType;
import app.balances.BalanceDetailService;
import androidx.core.content.ContextCompat;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.customers.model.DataCustomer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SaldoCustomerActivity extends RecyclerViewAppSearchActivity<SaldoItem> {

    /**
     * Only seeds the date shown when the screen opens and the starting date of the picker dialog.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    public SimpleDateFormat dateFormat;
    public TextView customerLabel;
    public TextView dateLabel;
    public TextView saldoAkhirLabel;
    public DatePickerDialog datePickerDialog;
    public FloatingActionButton fab;

    /* data lists */
    public List<DataSaldoCustomerDroid> dataList = new ArrayList<>();

    /**
     * Stays null until the lookup screen returns a customer; reloadListData does nothing while it
     * is null, and requestService reads its id.
     */
    public DataCustomer customer = null;

    public ActivityResultLauncher<Intent> customerLookupLauncher;
    public ActivityResultLauncher<Intent> saldoManagerLauncher;

    /**
     * Called from onCreate, which keeps both registrations ahead of the activity reaching the
     * started state as the Activity Result API requires; an exception here is swallowed and leaves
     * a launcher null.
     */
    public final void registerResultLaunchers() {
        try {
            customerLookupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult (ActivityResult result) {
                            int rsCode = result.getResultCode();
                            Intent data = result.getData();

                            // Results other than RESULT_OK, or with no intent, are ignored, so
                            // backing out of the lookup keeps the current customer.
                            if (rsCode == Activity.RESULT_OK && data != null) {
                                boolean sessionOut = data.getBooleanExtra("session", false);
                                if (sessionOut) {
                                    System.out.println("SaldoCustomerActivity onActivityResult...do logout");
                                    onExit(true);
                                    return;
                                }

                                DataCustomer customerfound = (DataCustomer) data.getSerializableExtra("datacustomer");
                                if (customerfound != null) {
                                    fab.setVisibility(View.VISIBLE);
                                    // Picking the same customer id again keeps the current list
                                    // without a new request; any customer, new or not, makes the
                                    // add button visible.
                                    if (customer == null || !customerfound.getCustomer_id().equals(customer.getCustomer_id())) {
                                        customer = customerfound;
                                        customerLabel.setText(customer.getCustomer_name());
                                        reloadListData();
                                    }
                                }
                            }
                        }
                    });

            saldoManagerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int rsCode = result.getResultCode();
                            Intent data = result.getData();

                            if (rsCode == Activity.RESULT_OK && data != null) {
                                boolean sessionOut = data.getBooleanExtra("session", false);
                                if (sessionOut) {
                                    System.out.println("SaldoCustomerActivity onActivityResult...do logout");
                                    onExit(true);
                                    return;
                                }

                                // The manager screen asks for a refresh only through this flag, so
                                // returning without it keeps the shown rows.
                                boolean doreload = data.getBooleanExtra("doreload", false);
                                if (doreload) {
                                    reloadListData();
                                }
                            }
                        }
                    });
        }
        catch (Exception ex) {
        }
    }

    /**
     * Must run before any reload, since reloadListData, requestService and displaySaldoAkhir read
     * the labels set up here.
     */
    public final void initViews(int layout_id) {
        super.initView(layout_id,
                new ArrayList<SaldoItem>(), new SaldoAdapter(new ArrayList<SaldoItem>()));

        customerLabel = (TextView) findViewById(R.id.labelcustomer);
        if (customerLabel != null) {
            customerLabel.setText("");
            customerLabel.setOnTouchListener(customerLabelTouchListener);
        }

        // The same dd-MM-yyyy pattern is written by the date picker and later passed to
        // StringUtils.toServerDate in requestService.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        dateLabel = (TextView) findViewById(R.id.labeldate);
        if (dateLabel != null) {
            dateLabel.setText(dateFormat.format(calendar.getTime()));
            dateLabel.setOnTouchListener(dateLabelTouchListener);
        }

        datePickerDialog = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(fabClickListener);
            // Hidden until a customer is chosen, because the manager screen it opens is given the
            // current customer.
            fab.setVisibility(View.GONE);
        }

        saldoAkhirLabel = (TextView) findViewById(R.id.labelSaldoAkhir);
        if (saldoAkhirLabel != null) {
            saldoAkhirLabel.setText("Saldo akhir ( Rp0,- )");
            // Stays hidden until displaySaldoAkhir runs after a successful response.
            saldoAkhirLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemListClick(SaldoItem item) {
        if (item != null) {
            // item.getId() is the loop index from prepareListData, so it still points at the right
            // row while the list is filtered by search.
            DataSaldoCustomerDroid data = dataList.get(item.getId());
            if (data != null) {
                if (isSearchViewShow())
                    doSearchViewCollapse();

                Intent intent = new Intent("com.alvalix.ppob.balances.customer.SaldoCustomerInfoActivity");
                intent.setPackage("com.alvalix.ppob");
                intent.putExtra("datainfo", data);
                startActivity(intent);
            }
        }
    }

    public final void handleResponse(ResponseMessageData<List<DataSaldoCustomerDroid>> response) {
        if (response == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        // Only response code "00" replaces the rows; a code equal to "401", the HTTP unauthorized
        // status as text, logs out the session, and any other code only shows its message.
        if ("00".equals(response.getResponse_code())) {
            super.clearListData();
            dataList = response.getResponse_data();
            prepareListData(dataList);
        }
        else {
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code()))
                super.doLogoutInvalidSession(this, response.getResponse_message());
            else
                super.showSnackbarInfo(response.getResponse_message());
        }
    }

    /**
     * Colours the amount in the closing-balance text, taken from the last row of the list; hutang
     * is compared as text, so only the exact string "0" counts as no debt.
     */
    public final void displaySaldoAkhir(List<DataSaldoCustomerDroid> lisdata) {
        String strsaldo = "Saldo akhir ( Rp0,- )";

        saldoAkhirLabel.setText(strsaldo);
        saldoAkhirLabel.setVisibility(View.VISIBLE);

        try {
            // Index of "Rp" in the default text: "Saldo akhir ( " has 14 characters, so with an
            // empty list the span covers "Rp0,-".
            int startpos = 14;
            SpannableString spannableText = new SpannableString(strsaldo);

            if (!lisdata.isEmpty()) {
                DataSaldoCustomerDroid saldodroid = lisdata.get(lisdata.size()-1);
                String nominal = "";
                if (!saldodroid.getHutang().equals("0")) {
                    strsaldo = "Saldo akhir ( Hutang Rp0,- )";
                    nominal = "Rp" + saldodroid.getHutang() + ",-";
                }
                else {
                    strsaldo = "Saldo akhir ( Deposit Rp0,- )";
                    nominal = "Rp" + saldodroid.getDeposit() + ",-";
                }
                // E.g. hutang "1.500" gives "Saldo akhir ( Hutang Rp1.500,- )", and startpos
                // becomes the index of "Rp1.500,-".
                strsaldo = strsaldo.replace("Rp0,-", nominal);
                startpos = strsaldo.indexOf(nominal);

                saldoAkhirLabel.setText(strsaldo);
                spannableText = new SpannableString(saldoAkhirLabel.getText().toString());
            }

            ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.colorFontRed));
            // The end at length - 2 leaves the trailing " )" uncoloured, so only the amount is
            // red.
            spannableText.setSpan(fcs, startpos, (strsaldo.length()-2), 0);

            saldoAkhirLabel.setText(spannableText, TextView.BufferType.SPANNABLE);
        }
        catch (Exception ex) {
            System.out.println("displaySaldoAkhir Exception : " + ex.getMessage());
        }
    }

    public final void openSaldoAkhirReport() {
        try {
            if (isSearchViewShow())
                doSearchViewCollapse();

            Intent intent = new Intent("com.alvalix.ppob.balances.customer.SaldoAkhirCustomerActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtra("dataauth", mDataAuth);
            startActivity(intent);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Builds one list row per response row: the movement column gets "(+) " with kredit or "(-) "
     * with debet, or "0" for other categories, and the balance column picks deposit or hutang by
     * category and transaction type.
     */
    public final void prepareListData(List<DataSaldoCustomerDroid> data_list) {
        try {
            if (!data_list.isEmpty()) {
                String kredit = "", saldo = "";
                int icount = data_list.size();
                for (int i = 0; i < icount; i++) {
                    DataSaldoCustomerDroid droid = data_list.get(i);
                    if (droid.getCategory_id() == AdjustmentType.PENAMBAHAN.getCode()) {
                        kredit = "(+) "+droid.getKredit();
                        saldo = "";
                        // Cash or bank deposits and deposit top-ups show the deposit balance, a
                        // debt increase shows the debt, and any other addition leaves the balance
                        // column empty.
                        if (droid.getType_id() == TransactionType.SETORTUNAI.getCode() ||
                                droid.getType_id() == TransactionType.SETORBANK.getCode() ||
                                droid.getType_id() == TransactionType.TAMBAHDEPOSIT.getCode()) {
                            saldo = droid.getDeposit();
                            saldo = StringUtils.formatAmount(saldo, true, false);
                        }
                        else if (droid.getType_id() == TransactionType.TAMBAHHUTANG.getCode()) {
                            saldo = droid.getHutang();
                            saldo = StringUtils.formatAmount(saldo, true, false);
                        }
                    }
                    else if (droid.getCategory_id() == AdjustmentType.PENGURANGAN.getCode()) {
                        kredit = "(-) "+droid.getDebet();
                        // A reduction shows the deposit only when there is no debt and the type is
                        // not a debt cut; e.g. hutang "0" with a debt-cut type still shows hutang
                        // "0".
                        if (droid.getHutang().equals("0") && droid.getType_id() != TransactionType.POTONGHUTANG.getCode())
                            saldo = droid.getDeposit();
                        else
                            saldo = droid.getHutang();
                        saldo = StringUtils.formatAmount(saldo, true, false);
                    }
                    else {
                        kredit = "0";
                        saldo = droid.getHutang().equals("0") ? droid.getDeposit() : droid.getHutang();
                        saldo = StringUtils.formatAmount(saldo, true, false);
                    }

                    // Index i is stored as the row id so itemListClick can fetch dataList.get(i).
                    super.addItemListData(new SaldoItem(i, droid.getTrans_info(), kredit, saldo, true));
                }

                super.updateChangeListData();
            }

            // Runs for an empty list as well, which shows the label with the default "Rp0,-" text.
            displaySaldoAkhir(data_list);
        }
        catch (Exception ex) {
            // Any failure while building rows, including a null list, ends here with a short
            // toast, and displaySaldoAkhir is skipped.
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * The result comes back through customerLookupLauncher, so registerResultLaunchers must
     * already have run.
     */
    public final void openCustomerLookup() {
        try {
            Intent intent = new Intent("com.alvalix.ppob.customers.LookupCustomerHutangActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtra("dataauth", mDataAuth);
            customerLookupLauncher.launch(intent);
        }
        catch (Exception ex) {
            System.out.println("showDataCustomer Exception : " + ex.getMessage());
        }
    }

    public final void openSaldoManager() {
        try {
            Intent intent = new Intent("com.alvalix.ppob.balances.customer.SaldoCustomerManagerActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtra("dataauth", mDataAuth);
            // Carries the chosen customer; the add button that calls this stays hidden until one
            // is set.
            intent.putExtra("datacustomer", customer);
            saldoManagerLauncher.launch(intent);
        }
        catch (Exception ex) {
            System.out.println("showDataSaldoCustomerManager Exception : " + ex.getMessage());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println("SaldoCustomerActivity...onAttachedToWindow Run...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews(R.layout.activity_saldo_customer);
        registerResultLaunchers();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_view_saldo_customer, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.saldo_customer_menu_lap_saldo_akhir) {
            openSaldoAkhirReport();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /* ------ Routines events for views ------ */
    public View.OnTouchListener customerLabelTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openCustomerLookup();
            }
            return true;
        }
    };

    /**
     * Writes the picked date to the label in the same pattern and reloads; the label, not the
     * calendar field, is what requestService reads.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, month, dayOfMonth);

            dateLabel.setText(dateFormat.format(newDate.getTime()));
            reloadListData();
        }

    };

    public View.OnTouchListener dateLabelTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The picker is not shown while the search view is open.
                if (!isSearchViewShow())
                    datePickerDialog.show();
            }

            return true;
        }
    };

    public View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isSearchViewShow())
                doSearchViewCollapse();

            openSaldoManager();
        }
    };

    /**
     * Case-insensitive substring match on the transaction text, the movement column and the
     * balance column; an empty filter keeps every item, since every string contains "".
     */
    @Override
    public List<SaldoItem> doFilterList(List<SaldoItem> data_list, String sfilter) {
        String squery = sfilter.toLowerCase();
        final List<SaldoItem> filterlist = new ArrayList<>();

        for (SaldoItem item : data_list) {
            String item_text = item.getTransInfo().toLowerCase();
            String item_kredit = item.getDebetKredit().toLowerCase();
            String item_saldo = item.getSaldo().toLowerCase();

            if (item_text.contains(squery) ||
                    item_kredit.contains(squery) ||
                    item_saldo.contains(squery)) {
                filterlist.add(item);
            }
        }

        return filterlist;
    }

    @Override
    public void reloadListData() {
        // Each guard returns silently, so the old rows stay until every input is present.
        if (!super.isConnectionOK()) return;

        String strcustomer = customerLabel.getText().toString();
        if (customer == null || StringUtils.isEmpty(strcustomer)) return;

        String strdate = dateLabel.getText().toString();
        if (StringUtils.isEmpty(strdate)) return;

        // dataList is cleared together with the shown rows so that a later tap cannot open a row
        // from the previous query.
        dataList.clear();
        super.clearListData();
        super.loadListData();
    }

    @Override
    public void requestService() {
        // Relies on reloadListData's guards, since customer is read without a null check and the
        // label holds a dd-MM-yyyy date.
        String strdate = dateLabel.getText().toString();
        strdate = StringUtils.toServerDate(strdate);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("customer_id", Integer.toString(customer.getCustomer_id()));
        params.put("date_str", strdate);

        try {
            BalanceDetailService svc = new BalanceDetailService(mDataAuth);
            svc.withContext(this);
            svc.withParams(params);
            svc.setRequestListener(new IResponseMessageDataListener<List<DataSaldoCustomerDroid>>() {
                @Override
                public void onFinish (ResponseMessageData<List<DataSaldoCustomerDroid>> response) {
                    handleResponse(response);
                }
            });
            // The subscription is kept in the base field so doUnsubscribe can cancel it; the
            // listener hands the reply to handleResponse.
            mSubscription = svc.execute();
        }
        catch (Exception ex) {
            System.out.println("requestService Exception : " + ex.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");

            // Clears any subscription left from this failed attempt after telling the user to try
            // again.
            super.doUnsubscribe();
        }
    }
}
