/*
 * Records one manual balance mutation for a single customer. The user picks one of four fixed
 * mutation categories from a list dialog, types a nominal and a note, confirms, and the entry is
 * sent through BalanceUpdateService. The customer comes from the "datacustomer" intent extra, and
 * selectedCategory is shared state: the list dialog writes it, and validation, confirmation and
 * saving read it. Control runs save button → validateInput → showConfirmDialog → saveTransaction →
 * handleResponse, which on success returns RESULT_OK with "doreload" and closes the screen.
 */
package com.alvalix.ppob.balances.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.balances.BalanceUpdateService;
import app.types.AdjustmentType;
import app.types.TransactionType;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerCategoryType;
import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDetailDroid;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.customers.model.DataCustomer;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SaldoCustomerManagerActivity extends RxAppCompatActivity {
    /**
     * Read from the "datacustomer" extra in onCreate; stays null when the launching intent carries
     * no extras.
     */
    public DataCustomer customer;
    public TextView customerLabel;
    public TextView mutationTypeLabel;
    public EditText nominalInput;
    public EditText informationInput;
    public TextView footerLabel;
    public Button saveButton;

    public List<DataSaldoCustomerCategoryType> categories = new ArrayList<>();
    /**
     * Null until the user picks an entry in the category dialog; validateInput stops while it is
     * null, so the confirm and save steps only run once a category is set.
     */
    public DataSaldoCustomerCategoryType selectedCategory = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) this.customer = (DataCustomer) extras.getSerializable("datacustomer");

        // Must run after customer is read, because initView writes the customer name into its
        // label.
        initView(R.layout.activity_saldo_customer_manager);


    }

    /**
     * Makes the mutation type label act like a button: the category dialog opens only on finger
     * lift, and returning true consumes every touch event, including the down event.
     */
    public View.OnTouchListener typeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent me) {
            if(me.getAction() == MotionEvent.ACTION_UP){
                showCategoryDialog();
            }
            return true;
        }
    };

    // Show the plain number while editing and the formatted one otherwise
    public View.OnFocusChangeListener nominalFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            String nominal  = nominalInput.getText().toString();
            // validateInput and saveTransaction strip formatting again themselves, since the field
            // may still hold the formatted text when they read it.
            if(hasFocus){
                nominal = StringUtils.toPlainNumber(nominal);
            }else{
                nominal = StringUtils.formatNumber(nominal);
            }
            nominalInput.setText(nominal);

        }
    };

    /**
     * Removes the error marker that validateInput puts on a field once the user taps it again; the
     * cast holds because it is attached only to the two EditTexts.
     */
    public View.OnClickListener clearErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EditText editableView = (EditText) view;
            editableView.setError(null);
        }
    };

    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentHelper.hideSoftKeyboard(SaldoCustomerManagerActivity.this);
            // Hiding the keyboard comes first, so the toast or confirm dialog that validation may
            // show appears over the full screen.
            validateInput();

        }
    };

    public void initView(int layoutId) {
        super.setContentView(layoutId);
        super.initToolbar(true);

        customerLabel = (TextView) findViewById(R.id.labelcustomer);
        // The label stays at its layout default when no customer was passed in.
        if(customerLabel != null && customer != null){
            customerLabel.setText(customer.getCustomer_name());
        }
        mutationTypeLabel = (TextView) findViewById(R.id.labelmutasitype);
        if(mutationTypeLabel != null) mutationTypeLabel.setOnTouchListener( typeTouchListener);


        nominalInput = (EditText) findViewById(R.id.textNominal);
        if(nominalInput != null) nominalInput.setOnFocusChangeListener(nominalFocusListener);
        informationInput = (EditText) findViewById(R.id.textKeterangan);


        saveButton = (Button) findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(saveClickListener);
        footerLabel = (TextView) findViewById(R.id.labelfooter);


        nominalInput.setOnClickListener(clearErrorListener);
        informationInput.setOnClickListener(clearErrorListener);

        // Appends the four categories; categories starts empty, so running this once gives exactly
        // four entries in dialog order.
        populateCategories();

    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }
    /**
     * Checks run in a fixed order: connection, chosen category, non-empty nominal, nominal above
     * zero, non-empty note. The first failure shows its message and returns, and the confirm
     * dialog opens only when every check passes. Any exception, such as a NumberFormatException
     * from text that is not a number, is caught and ends the check silently.
     */
    public final void validateInput() {
        try {
            if (!super.isConnectionOK()) return;

            if(selectedCategory == null){
                UiMessages.showShortToast(getApplicationContext(), "Pilih jenis mutasi!");
                return;
            }

            String nominalStr = this.nominalInput.getText().toString();
            if (StringUtils.isEmpty(nominalStr)) {
                nominalInput.setError("Invalid nominal");
                nominalInput.requestFocus();
                return;
            }

            nominalStr = StringUtils.toPlainNumber(nominalStr);
            // Check the nominal amount
            BigDecimal oNominal = new BigDecimal(nominalStr);
            // Zero gives compareTo 0 and a negative value gives -1, so both are rejected; only a
            // strictly positive amount continues.
            if(oNominal.compareTo(BigDecimal.ZERO) <= 0 ) {
                UiMessages.showShortToast(getApplicationContext(), "Invalid nominal");
                return;
            }

            String keteranganStr = this.informationInput.getText().toString();
            if (StringUtils.isEmpty(keteranganStr)) {
                informationInput.setError("Keterangan harus di isi");
                informationInput.requestFocus();
                return;
            }

            // Ask for confirmation before saving
            showConfirmDialog();

        }catch (Exception ex){}

    }

    public final void handleResponse(ResponseMessage message){
        // saveTransaction disables the button before sending, so it is re-enabled here whatever
        // the outcome.
        saveButton.setEnabled(true);
        if (message == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        // "00" is the only success code. The HTTP 401 and 403 codes, compared as strings, end the
        // session through a forced logout, and any other code shows the server's message and
        // leaves the screen open.
        if (!"00".equals(message.getResponse_code()) ) {
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(message.getResponse_code()) || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(message.getResponse_code())) {
                super.doLogoutInvalidSession(SaldoCustomerManagerActivity.this, message.getResponse_message());
                return;
            }
            UiMessages.showLongToast(getApplicationContext(), message.getResponse_message());
            return;
        }

        UiMessages.showDialog(this, getText(R.string.saldo_customer_manager_title_activity), getText(R.string.saldo_customer_manager_execute_success), R.drawable.ic_check_circle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Returns the launching intent with "doreload" set to true, so the caller can tell
                // a balance change was saved.
                Intent i = getIntent();
                i.putExtra("doreload", true);
                setResult(Activity.RESULT_OK, i);
                onExit(false);
            }
        });
    }

    /**
     * Disabling the button blocks a second submission while the request is pending; handleResponse
     * or the catch block below turns it back on.
     */
    public final void saveTransaction() {
        saveButton.setEnabled(false);
        // The date is sent as day, month and four-digit year with no separators, taken from the
        // device clock at save time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ITALY);

        try {
            String nominalStr = this.nominalInput.getText().toString();
             // The field may hold display formatting, so it is reduced to a plain number again
             // before parsing, as in validateInput.
             nominalStr = StringUtils.toPlainNumber(nominalStr);
            BigDecimal oNominal = new BigDecimal(nominalStr);

            DataSaldoCustomerDetailDroid oDetail = new DataSaldoCustomerDetailDroid();
            oDetail.setCustomer_id(customer.getCustomer_id());
            // Both the category code (addition or reduction) and the transaction type code come
            // from the entry chosen in the dialog.
            oDetail.setCategory_id(selectedCategory.getCategory_id());
            oDetail.setType_id(selectedCategory.getType_id());
            oDetail.setTrans_date_str(dateFormat.format(new Date()));
            oDetail.setNominal(oNominal);
            oDetail.setBank("");
            oDetail.setInformation(informationInput.getText().toString());

            // mDataAuth comes from the parent activity and carries the session used for the
            // request.
            BalanceUpdateService oUpdater = new BalanceUpdateService(mDataAuth);
            oUpdater.withContext(this);
            oUpdater.withDetail(oDetail);

            // The service reports its result through this listener, which passes it straight to
            // handleResponse, including a null message.
            oUpdater.setRequestListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage message) {
                    handleResponse(message);
                }
            });

            // Keeping the subscription in mSubscription lets the parent activity cancel the
            // running request, as doUnsubscribe does on failure.
            mSubscription = oUpdater.execute();

        } catch (Exception ex) {
            saveButton.setEnabled(true);
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }

    }

    /**
     * Each entry pairs an AdjustmentType code (PENAMBAHAN adds, PENGURANGAN reduces) with a
     * TransactionType code and label. The list order here is the order shown in the dialog, and
     * the click handler relies on it.
     */
    public final void populateCategories(){
        DataSaldoCustomerCategoryType mutasiObj = new DataSaldoCustomerCategoryType();
        mutasiObj.setCategory_id(AdjustmentType.PENAMBAHAN.getCode());
        mutasiObj.setType_id(TransactionType.TAMBAHHUTANG.getCode());
        mutasiObj.setType_name(TransactionType.TAMBAHHUTANG.getLabel());
        mutasiObj.setDescription("# PENAMBAHAN SALDO HUTANG/ PINJAMAN");
        categories.add(mutasiObj);

        mutasiObj = new DataSaldoCustomerCategoryType();
        mutasiObj.setCategory_id(AdjustmentType.PENAMBAHAN.getCode());
        mutasiObj.setType_id(TransactionType.TAMBAHDEPOSIT.getCode());
        mutasiObj.setType_name(TransactionType.TAMBAHDEPOSIT.getLabel());
        mutasiObj.setDescription("# PENAMBAHAN SALDO DEPOSIT / BAYAR HUTANG");
        categories.add(mutasiObj);

        mutasiObj = new DataSaldoCustomerCategoryType();
        mutasiObj.setCategory_id(AdjustmentType.PENGURANGAN.getCode());
        mutasiObj.setType_id(TransactionType.POTONGDEPOSIT.getCode());
        mutasiObj.setType_name(TransactionType.POTONGDEPOSIT.getLabel());
        mutasiObj.setDescription("# PENGURANGAN SALDO DEPOSIT / BATAL DEPOSIT");
        categories.add(mutasiObj);

        mutasiObj = new DataSaldoCustomerCategoryType();
        mutasiObj.setCategory_id(AdjustmentType.PENGURANGAN.getCode());
        mutasiObj.setType_id(TransactionType.POTONGHUTANG.getCode());
        mutasiObj.setType_name(TransactionType.POTONGHUTANG.getLabel());
        mutasiObj.setDescription("# PENGURANGAN SALDO HUTANG / BATAL HUTANG");
        categories.add(mutasiObj);


    }
    public final void showConfirmDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_saldocustomer_mutasisaldo_view, null);
        String actionMsg =  selectedCategory.getType_name();
        // Capitalises the type name and adds a question mark: a name such as "ABC DEF" becomes
        // "Abc def?". It needs a non-empty type name, because substring(0, 1) throws on an empty
        // one.
        actionMsg = actionMsg.substring(0, 1).toUpperCase() + actionMsg.substring(1).toLowerCase() + "?";


        TextView requestMessage = (TextView) dialogView.findViewById(R.id.textMessage);
        requestMessage.setText(actionMsg);
        TextView contentInfoView = (TextView) dialogView.findViewById(R.id.textContent);
        // Shows the nominal exactly as the field holds it, so the text may be formatted or plain
        // depending on focus.
        contentInfoView.setText("Rp"+ nominalInput.getText().toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.saldo_customer_manager_title_save);
        builder.setIcon(R.drawable.ic_help);
        builder.setView(dialogView);

        // Set up the buttons
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveTransaction();
            }
        });
        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public final void showCategoryDialog() {

        // Guards against an empty list, although initView always fills it before the label can be
        // touched.
        if (categories == null || categories.isEmpty()) {
            UiMessages.showShortToast(getApplicationContext(), "Data Mutasi type is empty");
            return;
        }

        List<String> mutasiTypes = new ArrayList<String>();
        for (DataSaldoCustomerCategoryType mutasi : categories) {
            mutasiTypes.add( mutasi.getType_name());
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_list_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_playlist_check);
        builder.setTitle(R.string.saldo_customer_manager_promt_jenis_mutasi);
        builder.setView(dialogView);
        builder.setCancelable(true);
        // The dialog is created before the item listener is attached so the listener can capture
        // and dismiss it after a pick.
        final AlertDialog dialog = builder.create();

        ListView listView = (ListView) dialogView.findViewById(R.id.list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mutasiTypes);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes categories directly because mutasiTypes was built from it
                // in the same order.
                DataSaldoCustomerCategoryType item = categories.get(position);

                dialog.dismiss();
                // Choosing the type already selected, compared by type_id, leaves the selection
                // and labels untouched. Otherwise the label shows the new type name and the footer
                // shows its description.
                if(selectedCategory == null || !item.getType_id().equals(selectedCategory.getType_id())) {

                    selectedCategory =  item;
                    mutationTypeLabel.setText(selectedCategory.getType_name());
                    footerLabel.setText(selectedCategory.getDescription());

                }
            }
        });

        dialog.show();

    }
}
