/*
 * Fetches each customer's final balance from FinalBalanceService, turns the reply into
 * DataSaldoAkhirCustomerDroid records and shows one row per customer labelled HUTANG or DEPOSIT,
 * with the summed totals in a footer. requestService sends the request and passes the reply
 * through its listener to processResponse. processResponse checks the response code, parses with
 * parseCustomerList and fills the list with buildListItems, which in turn calls updateTotals.
 * customerList is shared state: each row's id is an index into it, so itemListClick can open the
 * detail screen for the tapped customer. Two checkboxes narrow the shown rows by their
 * HUTANG/DEPOSIT label.
 */
package com.alvalix.ppob.balances.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.list.SaldoAdapter;
import app.ui.list.SaldoItem;
import app.util.IntentHelper;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.util.UiMessages;

import app.balances.FinalBalanceService;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.model.DataSaldoAkhirCustomerDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SaldoAkhirCustomerActivity extends RecyclerViewAppSearchActivity<SaldoItem> {

    /**
     * Replaced on every successful response; its indices are the SaldoItem ids that buildListItems
     * assigns.
     */
    public List<DataSaldoAkhirCustomerDroid> customerList = new ArrayList<>();

    public CheckBox depositCheckBox;
    public CheckBox hutangCheckBox;

    public LinearLayout footerLayout;
    public TextView depositTotalLabel;
    public TextView hutangTotalLabel;

    /**
     * One listener serves both checkboxes, so any click re-evaluates the combined state of the
     * two.
     */
    public View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            applyCheckFilter();
        }
    };

    /**
     * With exactly one box checked, that label is passed with the flag true, which matches the
     * exact comparison in the three-argument doFilterList. Both checked passes an empty query with
     * the flag false. Neither checked passes an empty query with the flag true.
     */
    public final void applyCheckFilter() {
        if(depositCheckBox.isChecked() && hutangCheckBox.isChecked()) {
            super.changeFilterListData("", false);
        } else if(depositCheckBox.isChecked()) {
            super.changeFilterListData("DEPOSIT", true);
        } else if(hutangCheckBox.isChecked()) {
            super.changeFilterListData("HUTANG", true);
        } else {
            super.changeFilterListData("", true);
        }
    }

    /**
     * setChecked does not fire the click listener, so this restores the both-checked state without
     * running applyCheckFilter.
     */
    public final void resetCheckBoxes() {
        depositCheckBox.setChecked(true);
        hutangCheckBox.setChecked(true);
    }

    /**
     * The checkboxes are null-checked before listeners are attached. The footer starts hidden and
     * becomes visible only after updateTotals has filled the labels.
     */
    public final void initViews(int resId) {
        super.initView(resId,
                new ArrayList<SaldoItem>(), new SaldoAdapter(new ArrayList<SaldoItem>()));

        depositCheckBox = findViewById(R.id.checkDeposit);
        if(depositCheckBox != null) {
            depositCheckBox.setOnClickListener(checkClickListener);
        }

        hutangCheckBox = findViewById(R.id.checkHutang);
        if(hutangCheckBox != null) {
            hutangCheckBox.setOnClickListener(checkClickListener);
        }

        footerLayout = findViewById(R.id.layout_footer);
        if(footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        depositTotalLabel = findViewById(R.id.label_total_0);
        hutangTotalLabel = findViewById(R.id.label_total_1);
    }

    public final void resetTotalLabels() {
        depositTotalLabel.setText(formatZeroTotal());
        hutangTotalLabel.setText(formatZeroTotal());
    }

    /**
     * Keeps a row when either of its two text fields contains the query, ignoring case. For
     * example, "HUT" becomes "hut" and matches any row whose text or amount contains that
     * substring.
     */
    @Override
    public List<SaldoItem> doFilterList(List<SaldoItem> items, String query) {
        final String filterPattern = query.toLowerCase();
        final List<SaldoItem> filteredList = new ArrayList<>();

        for (SaldoItem item : items) {
            final String text = item.getTransInfo().toLowerCase();
            final String text2 = item.getSaldo().toLowerCase();
            if(text.contains(filterPattern) || text2.contains(filterPattern)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    /**
     * Uses equality rather than contains, so the query "DEPOSIT" keeps only rows whose
     * debit/credit label is exactly "deposit" in any case. Any exception is swallowed, and the
     * rows collected so far are returned.
     */
    @Override
    public List<SaldoItem> doFilterList(List<SaldoItem> items, String query, boolean isDirectMatch) {
        final String filterPattern = query.toLowerCase();
        final List<SaldoItem> filteredList = new ArrayList<>();

        try {
            for (SaldoItem item : items) {
                final String text = item.getDebetKredit().toLowerCase();
                if(text.equals(filterPattern)) {
                    filteredList.add(item);
                }
            }

        } catch (Exception e) {
        }

        return filteredList;
    }

    @Override
    public void itemListClick(SaldoItem item) {
        if(item != null) {
            // The id is the loop index i from buildListItems. It therefore points straight into
            // customerList, even when rows with zero balances were skipped.
            DataSaldoAkhirCustomerDroid data = customerList.get(item.getId());

            if(data != null) {
                // Collapses the open search view before leaving the screen.
                if(isSearchViewShow()) {
                    super.doSearchViewCollapse();
                }

                // Prepare intent
                final String action = "com.alvalix.ppob.balances.customer.SaldoAkhirCustomerInfoActivity";
                // Uses an implicit intent restricted to this app's package. The record travels in
                // the "datainfo" extra, so its type must be serializable or parcelable for
                // putExtra.
                Intent intent = new Intent(action);
                intent.setPackage("com.alvalix.ppob");
                intent.putExtra("datainfo", data);
                startActivity(intent);
            }
        }
    }

    /**
     * Expects a JSON array whose elements are strings, each holding one customer object. A null or
     * unparsable input, or an element that is not a string or not an object, lands in the catch.
     * The toast is shown there, and the records parsed before the failure are returned.
     */
    public final List<DataSaldoAkhirCustomerDroid> parseCustomerList(String jsonData) {
        List<DataSaldoAkhirCustomerDroid> list = new ArrayList<>();

        try {
            Gson gson = new GsonBuilder().create();
            List<String> dataArray = gson.fromJson(jsonData, ArrayList.class);

            if(dataArray.isEmpty()) {
                return list;
            }

            JsonParser parser = new JsonParser();
            JsonElement element = null;

            String jsonDataObj = null;
            JsonObject jObj = null;

            JsonElement elCustomerID = null;
            JsonElement elCustomerName = null;
            JsonElement elNomorInfo = null;
            JsonElement elDeposit = null;
            JsonElement elHutang = null;
            JsonElement elTransDate = null;

            for(String rowJson : dataArray) {
                // The cast below throws ClassCastException if an element parses to something other
                // than a JSON object.
                element = parser.parse(rowJson);
                jsonDataObj = ((JsonObject) element).toString();
                jObj = gson.fromJson(jsonDataObj, JsonObject.class);

                elCustomerID = jObj.get("customer_id");
                elCustomerName = jObj.get("customer_name");
                elNomorInfo = jObj.get("nomor_info");
                elDeposit = jObj.get("deposit");
                elHutang = jObj.get("hutang");
                elTransDate = jObj.get("trans_date_str");

                // Compile item data
                DataSaldoAkhirCustomerDroid info = new DataSaldoAkhirCustomerDroid();
                info.setCustomer_id(JsonUtils.getStringOrEmpty(elCustomerID));
                info.setCustomer_name(JsonUtils.getStringOrEmpty(elCustomerName));
                info.setNomor_info(JsonUtils.getStringOrEmpty(elNomorInfo));
                // Amounts use a different helper from the text fields. buildListItems later
                // compares them with the text "0".
                info.setDeposit(JsonUtils.getStringOrZero(elDeposit));
                info.setHutang(JsonUtils.getStringOrZero(elHutang));
                info.setTrans_date_str(JsonUtils.getStringOrEmpty(elTransDate));

                list.add(info);
            }

        } catch (Exception e) {
            final String message = "PARSING RESPON FAILED";
            UiMessages.showLongToast(getApplicationContext(), message);
        }

        return list;
    }

    /**
     * The reply is applied only when the code is "00". Any other code leaves the current list
     * untouched.
     */
    public final void processResponse(ResponseMessageData<String> data) {
        if(data == null) {
            super.showSnackbarInfo("Response is null");
            return ;
        }

        if(!"00".equals(data.getResponse_code())) {
            // A code equal to "401" (HTTP_UNAUTHORIZED) ends the session. Any other failure only
            // shows the server's message.
            if(Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(data.getResponse_code())) {
                super.doLogoutInvalidSession(this, data.getResponse_message());
            } else {
                super.showSnackbarInfo(data.getResponse_message());
            }
            return ;
        }

        super.clearListData();

        // Prepare data
        customerList = parseCustomerList(data.getResponse_data());

        // Build list data
        buildListItems(customerList);
    }

    /**
     * Hutang takes priority: a customer with hutang "50000" and deposit "10000" becomes a single
     * HUTANG 50000 row. The check is string equality with "0", so a value such as "0.00" counts as
     * non-zero. Customers with both values "0" get no row, but their index is still consumed.
     */
    public final void buildListItems(List<DataSaldoAkhirCustomerDroid> dataList) {
        try {
            if(!dataList.isEmpty()) {
                String debetKredit = "";
                String nominal = "";
                DataSaldoAkhirCustomerDroid cust = null;

                for(int i = 0, count = dataList.size(); i < count; i++) {
                    cust = dataList.get(i);
                    debetKredit = "";
                    nominal = "";

                    if(!cust.getHutang().equals("0")) {
                        debetKredit = "HUTANG";
                        nominal = cust.getHutang();

                    } else if(!cust.getDeposit().equals("0")) {
                        debetKredit = "DEPOSIT";
                        nominal = cust.getDeposit();

                    } else {
                        continue;
                    }

                    // Format nominal
                    nominal = StringUtils.formatAmount(
                            nominal, true, false);

                    super.addItemListData(new SaldoItem(i, cust.getCustomer_name(),
                            debetKredit, nominal, true));
                }

                // Update changes
                super.updateChangeListData();
            }

            // Reset totals, then recompute them and show the footer
            resetTotalLabels();
            updateTotals(dataList);

        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * Sums both amounts over every customer, including those without a row, since zeros add
     * nothing. For example, deposits "10000" and "2500" total 12500. A value BigDecimal cannot
     * parse throws NumberFormatException, which buildListItems catches.
     */
    public final void updateTotals(List<DataSaldoAkhirCustomerDroid> dataList) {
        BigDecimal depTotal = BigDecimal.ZERO;
        BigDecimal hutTotal = BigDecimal.ZERO;

        for(DataSaldoAkhirCustomerDroid cust : dataList) {
            depTotal = depTotal.add(new BigDecimal(
                    StringUtils.toPlainNumber(cust.getDeposit())));

            hutTotal = hutTotal.add(new BigDecimal(
                    StringUtils.toPlainNumber(cust.getHutang())));
        }

        depositTotalLabel.setText(StringUtils.formatAmount(
                depTotal, false, true));
        hutangTotalLabel.setText(StringUtils.formatAmount(
                hutTotal, false, true));

        // Show footer
        IntentHelper.setVisibility(View.VISIBLE, footerLayout);
    }

    public final String formatZeroTotal() {
        return "Rp0,-";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int resId = R.layout.activity_saldo_akhir_customer;
        initViews(resId);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public void reloadListData() {
        // Without a connection nothing is cleared, and the previous data stays on screen.
        if(!super.isConnectionOK()) {
            return ;
        }

        // Hides the footer and resets the checkboxes, totals and rows before loading again, so no
        // stale values remain while the request is pending.
        final int visibility = View.GONE;
        IntentHelper.setVisibility(visibility, footerLayout);

        customerList.clear();

        resetCheckBoxes();
        resetTotalLabels();
        super.clearListData();
        super.loadListData();
    }

    /**
     * The reply arrives asynchronously through the listener. mSubscription keeps the running
     * request so the base class can unsubscribe it. If setup throws, a toast is shown and
     * doUnsubscribe drops any partial subscription.
     */
    @Override
    public void requestService() {
        try {
            FinalBalanceService service = new FinalBalanceService(mDataAuth);
            service.withContext(this); // Set context
            service.setRequestListener(
                new IResponseMessageDataListener<String>(){
                    @Override
                    public void onFinish(ResponseMessageData<String> data) {
                        processResponse(data);
                    }
                }
            );

            mSubscription = service.execute();
        } catch (Exception e) {
            System.out.println("requestService Exception : " + e.getMessage());
            final String message = "Jaringan Tidak Stabil, Coba lagi!";
            UiMessages.showLongToast(getApplicationContext(), message);
            super.doUnsubscribe();
        }
    }

}
