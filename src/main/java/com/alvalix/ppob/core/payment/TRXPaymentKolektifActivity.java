/*
 * Runs batch bill collection on one screen. It builds a list of BillItem rows either from a server
 * list for a code picked in a lookup screen (per-bravolio mode) or from items added one at a time
 * through a detail screen (per-transaksi mode). In per-bravolio mode an inquiry pass runs first,
 * one item at a time with a 3000 ms delay per call. Each response callback moves the shared cursor
 * currentIndex forward. After the pay dialog and a balance check, a payment pass runs over the
 * same itemList in the same chained way. The submit button's text ("PROSES CEK" or "PROSES BAYAR")
 * decides which pass the next tap starts, and the footer labels are rebuilt from itemList after
 * every item.
 */
package com.alvalix.ppob.core.payment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.bravolio.network.BravolioDetailListService;
import app.payment.bill.BillItem;
import app.payment.bill.BillListAdapter;
import app.payment.service.InquiryService;
import app.payment.service.PaymentPriceService;
import app.payment.service.PaymentService;
import app.payment.status.PaymentStatus;
import app.product.request.ProductTypeRequest;
import app.saldo.service.SaldoAkhirService;
import androidx.core.content.ContextCompat;
import app.util.IntentHelper;
import app.util.JsonUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TerminalInfo;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.HttpExceptionMessage;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.DataPaymentBill;
import com.alvalix.ppob.core.payment.model.TRXInquiryRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentPriceRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentRequest;
import com.alvalix.ppob.core.product.model.DataProductOperator;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.bravolio.model.DataBravolioDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Screen built on the search-enabled list base class, typed to BillItem rows. The base class calls
 * back into reloadListData, requestService, itemListClick, itemListLongClick and doFilterList, and
 * owns the adapter, mDataAuth and mSubscription used here.
 */
public class TRXPaymentKolektifActivity extends RecyclerViewAppSearchActivity<BillItem> {

    /**
     * Set by showProgress and cleared to null by hideProgress; a batch pass keeps it open across
     * all its chained network calls until the last item is handled.
     */
    private ProgressDialog progressDialog;

    /**
     * Both lists come from the launching intent's extras and are passed on unchanged to the detail
     * screen; productTypeList can also be replaced by the result of initProductTypes.
     */
    private List<DataProductOperator> productOperatorList = new ArrayList<>();
    private List<DataProductType> productTypeList = new ArrayList<>();

    /**
     * Tapping either label opens the lookup screen, and the lookup result writes the selected code
     * and name into them; reloadListData reads the code label's text as one of its guards.
     */
    private TextView bravolioCodeLabel, bravolioNameLabel;
    private RadioGroup typeRadioGroup;
    private LinearLayout perBravolioLayout, perTransaksiLayout;
    private Button addTransaksiButton;

    private LinearLayout footerLayout, footerPayLayout;
    private TextView totalCekLabel, suksesCekLabel, gagalCekLabel;
    private TextView totalPayLabel, suksesPayLabel, gagalPayLabel;
    private TextView infoBayarLabel, totalDebetLabel;
    private Button submitButton;

    /**
     * Stays null until the lookup screen returns a selection, and is set back to null when
     * per-transaksi mode is chosen; requestService and requestInquiry read its code, so they are
     * reached only after reloadListData's null check has passed.
     */
    private DataBravolio bravolio = null;
    /**
     * Amount the user typed as paid in the pay dialog, kept after the payment pass so
     * updateChangeLabel can subtract the paid total from it; resetSummary sets it back to zero.
     */
    private BigDecimal totalDebet = BigDecimal.ZERO;

    /**
     * Server rows for the selected code, kept only until prepareItems has turned them into
     * BillItem rows.
     */
    private List<DataBravolioDetail> bravolioDetailList = new ArrayList<>();
    /**
     * Working list for both passes. Each item's position must equal its index, because
     * updateChangeItemPosition and showRemoveConfirm look items up by getPosition(); itemsWithout
     * renumbers positions to keep that rule after a removal.
     */
    private List<BillItem> itemList = new ArrayList<>();

    /**
     * Cursor shared by the inquiry and payment passes. startInquiry and handleBalanceResponse
     * reset it to 0, and advanceInquiry or advancePayment increments it once per handled item.
     */
    private int currentIndex = 0;
    /**
     * Set to 0 when a lookup selection arrives and to -1 when either pass finishes. reloadListData
     * returns early at -1, so a finished batch and its results are not wiped by a reload until a
     * new selection resets it.
     */
    private int selectedIndex = 0;

    /**
     * Registered in onCreate. Each callback first checks the returned "session" extra and closes
     * the screen when it is true.
     */
    private ActivityResultLauncher<Intent> bravolioDetailLauncher;
    private ActivityResultLauncher<Intent> lookupBravolioLauncher;
    private ActivityResultLauncher<Intent> billInfoLauncher;

    /**
     * Only a finger-up opens the lookup screen, and not while the search view is showing.
     * Returning true consumes every touch event, so the labels get no default click or focus
     * handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP && !isSearchViewShow()) {
                openBravolioLookup();
            }
            return true;
        }
    };

    /**
     * Switching mode always discards the current list and totals through clearAll and
     * resetSummary. Per-transaksi mode also drops the selected code, so reloadListData will refuse
     * to load; resetSummary then sets the button text to match the newly checked radio.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch(checkedId) {
                case R.id.radioPerBravolio:
                    perTransaksiLayout.setVisibility(View.GONE);
                    perBravolioLayout.setVisibility(View.VISIBLE);
                    gagalCekLabel.setVisibility(View.VISIBLE);
                    break;
                case R.id.radioPerTransaksi:
                    addTransaksiButton.setEnabled(true);
                    bravolio = null;
                    bravolioCodeLabel.setText("");
                    bravolioNameLabel.setText("");
                    perBravolioLayout.setVisibility(View.GONE);
                    perTransaksiLayout.setVisibility(View.VISIBLE);
                    gagalCekLabel.setVisibility(View.GONE);
                    break;
            }
            clearAll();
            resetSummary();
        }
    };

    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentHelper.hideSoftKeyboard(TRXPaymentKolektifActivity.this);
            openBravolioDetail();
        }
    };

    /**
     * The button text is the phase flag. It is set by resetSummary, addItem and the dialog shown
     * when the inquiry pass ends, so "PROSES BAYAR" opens the pay dialog and any other text opens
     * the inquiry confirmation.
     */
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentHelper.hideSoftKeyboard(TRXPaymentKolektifActivity.this);
            if(submitButton.getText().equals("PROSES BAYAR")) {
                showPayDialog();
            }else {
                showInquiryConfirm();
            }
        }
    };

    /**
     * The product lists are read before initViews so they are in place for the detail screen. If
     * extras exist but lack a key, the list becomes null, which openBravolioDetail treats the same
     * as empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Unchecked cast: the extra is stored as a Serializable list, so element types are not
            // verified here.
            productTypeList = (List<DataProductType>) extras.getSerializable("producttypelist");
            productOperatorList = (List<DataProductOperator>) extras.getSerializable("productoperatorlist");
        }
        initViews(R.layout.activity_trxpayment_kolektif);
        // Activity result launchers must be registered before the activity reaches the started
        // state, which is why this runs inside onCreate.
        registerLaunchers();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    private void registerLaunchers() {
        try {


            // Receives one BillItem from the detail screen and hands it to addItem, which rejects
            // duplicates and marks it ready for payment.
            bravolioDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();
                            if(resultCode == RESULT_OK  && data != null) {
                                boolean sessionTimeout = data.getBooleanExtra("session", false);
                                if(sessionTimeout) {
                                    onExit(true);
                                }else {
                                    BillItem item = (BillItem) data.getSerializableExtra("datapaymentkolektif");
                                    if(item != null) {
                                        addItem(item);
                                    }
                                }
                            }
                        }
                    });


            // Result of the lookup screen. The labels are filled before reloadListData runs,
            // because reloadListData checks the code label's text and returns when it is empty.
            lookupBravolioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();
                            if(resultCode == RESULT_OK  && data != null) {
                                boolean sessionTimeout = data.getBooleanExtra("session", false);
                                if(sessionTimeout) {
                                    onExit(true);
                                }else {
                                    // This local shadows the field, so the field is assigned
                                    // explicitly through the outer-class reference below.
                                    DataBravolio bravolio = (DataBravolio) data.getSerializableExtra("datakolektor");
                                    if(bravolio != null) {
                                        TRXPaymentKolektifActivity.this.bravolio = bravolio;
                                        bravolioCodeLabel.setText(bravolio.getBravolio_code());
                                        bravolioNameLabel.setText(bravolio.getBravolio_name());
                                        // Clears the -1 left by a finished pass so that
                                        // reloadListData will fetch rows for the new code.
                                        selectedIndex = 0;
                                        resetSummary();
                                        reloadListData();
                                    }
                                }
                            }
                        }
                    });

            // The bill info screen may return an edited bill; updateItemBill matches it to an item
            // by customer id and refreshes that row's total.
            billInfoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();
                            if(resultCode == RESULT_OK  && data != null) {
                                boolean sessionTimeout = data.getBooleanExtra("session", false);
                                if(sessionTimeout) {
                                    onExit(true);
                                }else {
                                    DataPaymentBill bill = (DataPaymentBill) data.getSerializableExtra("paymentbill");
                                    if(bill != null) {
                                        //update bill data
                                        updateItemBill(bill);
                                    }
                                }
                            }
                        }
                    });

        }catch(Exception e) {

        }
    }

    /**
     * Loads rows for the selected code. It does nothing when offline, in per-transaksi mode, with
     * no selection, or after a finished pass (selectedIndex -1). Otherwise it hides the footer,
     * empties both local lists and the base list, and delegates loading to the base class.
     */
    @Override
    public void reloadListData() {

        if(!super.isConnectionOK()) return;

        int radioId = typeRadioGroup.getCheckedRadioButtonId();
        if(radioId == R.id.radioPerTransaksi) return;

        String bravolioCode = bravolioCodeLabel.getText().toString();
        if(bravolio == null || StringUtils.isEmpty(bravolioCode)) {
            return;
        }

        if(selectedIndex == -1) {
            return;
        }

        IntentHelper.setVisibility(View.GONE, footerLayout);

        bravolioDetailList.clear();
        itemList.clear();

        super.clearListData();

        super.loadListData();
    }

    /**
     * Builds the list request from the selected code, sets the listener to handleListResponse, and
     * keeps the subscription in mSubscription so the base class can cancel it. Any exception shows
     * a network toast and unsubscribes.
     */
    @Override
    public void requestService() {

        try {
            Map<String, String> params = new HashMap<>();
            params.put("bravolio_code", bravolio.getBravolio_code());

            BravolioDetailListService service = new BravolioDetailListService(this.mDataAuth);
            service.withContext(this);
            service.withParams(params);
            service.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> rd) {
                    handleListResponse(rd);
                }
            });

            mSubscription = service.execute();

        }catch(Exception e) {
            System.out.println("requestService Exception : "+ e.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }

    }

    /**
     * Rows without a price flag (getIsPrice() == 0) open the bill info screen only when the
     * inquiry succeeded and a bill is attached, and that screen's result can update the bill. Rows
     * with the flag set open a read-only info screen with no result; other clicks do nothing.
     */
    @Override
    public void itemListClick(BillItem item) {

        if(item != null) {
            if(item.getIsPrice()==0) {
                //OPEN INFO
                if(item.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode()) {
                    if(item.getBill() != null) {
                        try {
                            Intent intent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity");
                            intent.setPackage("com.alvalix.ppob");
                            intent.putExtra("datainfo", item.getBill());
                            billInfoLauncher.launch(intent);
                        }catch (Exception e) {

                        }
                    }
                }
            }else {
                try {
                    Intent intent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentKolektifInfoActivity");
                    intent.setPackage("com.alvalix.ppob");
                    intent.putExtra("datainfo", item);
                    startActivity(intent);
                }catch (Exception e) {

                }
            }
        }
    }

    /**
     * Case-insensitive substring match on customer id or product name. For example, query "12"
     * keeps a row with customer id "081234" whatever its product name. An empty query keeps every
     * row, because every string contains "".
     */
    @Override
    public List<BillItem> doFilterList(List<BillItem> list, String query) {
        String lowerQuery = query.toLowerCase();
        List<BillItem> filtered = new ArrayList<>();
        for(BillItem item : list) {
            String customerId = item.getCustomerId().toLowerCase();
            String productName = item.getProductName().toLowerCase();
            if(!customerId.contains(lowerQuery) && !productName.contains(lowerQuery)) continue;
            filtered.add(item);
        }
        return filtered;
    }

    /**
     * Only rows still waiting (DEFAULT_AWAL) or inquired successfully (INQUIRY_SUKSES) can be
     * removed; rows in progress, failed or paid ignore the long press.
     */
    @Override
    public void itemListLongClick(BillItem item) {

        if(item != null) {
            if(item.getPaymentStatus() == PaymentStatus.DEFAULT_AWAL.getCode() ||
                    item.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode()) {
                showRemoveConfirm(item);
            }
        }
    }

    /**
     * When the product type list is missing, this fetches it and asks the user to tap again
     * instead of opening the screen; the fetched list is stored by handleProductTypeResponse.
     * Otherwise both lists and the auth data go to the detail screen through a package-restricted
     * action intent.
     */
    private void openBravolioDetail() {

        try {
            if(productTypeList == null || productTypeList.isEmpty()) {
                this.initProductTypes();
                UiMessages.showShortToast(getApplicationContext(), "init gagal, ulangi!");
                return;
            }

            Intent intent = new Intent("com.alvalix.ppob.core.payment.TRXKolektifDetailActivity");
            intent.setPackage("com.alvalix.ppob");
            Bundle bundle = new Bundle();
            bundle.putSerializable("producttypelist", (Serializable) productTypeList);
            bundle.putSerializable("productoperatorlist", (Serializable) productOperatorList);
            bundle.putSerializable("dataauth", mDataAuth);
            intent.putExtras(bundle);

            bravolioDetailLauncher.launch(intent);
        }catch(Exception e) {

        }

    }

    private void openBravolioLookup() {

        try {
            Intent intent = new Intent("com.alvalix.ppob.bravolio.LookupBravolioActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtra("dataauth", mDataAuth);
            lookupBravolioLauncher.launch(intent);

        }catch(Exception e) {

        }
    }

    /**
     * A "00" code replaces the base list with parsed rows. A 401 code logs the user out and any
     * other code shows the server message. On failure the footer stays hidden, because
     * reloadListData hid it before the request.
     */
    private void handleListResponse(ResponseMessageData<String> rd) {
        if(rd == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        if("00".equals(rd.getResponse_code())){
            super.clearListData();
            bravolioDetailList = parseBravolioDetails(rd.getResponse_data());
            prepareItems(bravolioDetailList);
        }else {
            boolean session = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(rd.getResponse_code());
            String message = rd.getResponse_message();
            if(session) {
                super.doLogoutInvalidSession(TRXPaymentKolektifActivity.this, message);
            }else {
                super.showSnackbarInfo(message);
            }
        }
    }

    /**
     * The response data is a JSON array whose elements are themselves JSON text, so each element
     * is parsed a second time into an object before its fields are read. Note that the code field
     * is read from the key "bravolio_kode". On any exception a toast is shown and the rows parsed
     * so far are returned; a null payload makes Gson return null and also ends in the catch.
     */
    private List<DataBravolioDetail> parseBravolioDetails(String datastring) {

        List<DataBravolioDetail> dataList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().create();
            List<String> datalist = gson.fromJson(datastring, ArrayList.class);
            if(datalist.isEmpty()) return dataList;

            JsonParser parser = new JsonParser();
            for(String row : datalist) {
                JsonObject obj = (JsonObject) parser.parse(row);
                JsonObject data = gson.fromJson(obj.toString(), JsonObject.class);

                JsonElement bravolio_id_el = data.get("bravolio_id");
                JsonElement nomor_id_el = data.get("nomor_id");
                JsonElement bravolio_code_el = data.get("bravolio_kode");
                JsonElement product_code_el = data.get("product_code");
                JsonElement product_type_el = data.get("product_type");
                JsonElement product_name_el = data.get("product_name");
                JsonElement rp_admin_client_el = data.get("rp_admin_client");
                JsonElement keterangan_el = data.get("keterangan");

                DataBravolioDetail item = new DataBravolioDetail();
                item.setBravolio_id(JsonUtils.getStringOrEmpty(bravolio_id_el));
                item.setNomor_id(JsonUtils.getStringOrEmpty(nomor_id_el));
                item.setBravolio_kode(JsonUtils.getStringOrEmpty(bravolio_code_el));
                item.setProduct_code(JsonUtils.getStringOrEmpty(product_code_el));
                item.setProduct_type(JsonUtils.getStringOrEmpty(product_type_el));
                item.setProduct_name(JsonUtils.getStringOrEmpty(product_name_el));
                item.setRp_admin_client(JsonUtils.getStringOrEmpty(rp_admin_client_el));
                item.setKeterangan(JsonUtils.getStringOrEmpty(keterangan_el));

                dataList.add(item);
            }

        }catch(Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "PARSING RESPON FAILED");
        }
        return dataList;
    }

    /**
     * Turns each server row into a BillItem whose position is its index i and whose status code
     * and label are DEFAULT_AWAL, so the inquiry pass will pick up every row. An empty list
     * returns at once and leaves the footer hidden. The list is then pushed to the adapter.
     */
    private void prepareItems(List<DataBravolioDetail> datalist) {

        try {
            if(datalist.isEmpty()) return;

            itemList = new ArrayList<>();

            int size = datalist.size();
            for(int i=0;i<size;i++) {
                DataBravolioDetail item = datalist.get(i);
                BillItem listItem = new BillItem(i, 0, item.getNomor_id(), item.getProduct_code(),
                        item.getProduct_type(), item.getProduct_name(), "", "",
                        "0", PaymentStatus.DEFAULT_AWAL.getCode(), PaymentStatus.DEFAULT_AWAL.getLabel(),
                        item.getRp_admin_client(), "0", "Rp0", null, "", "");
                itemList.add(listItem);
            }

            super.updateChangeAllListData(itemList);

            IntentHelper.setVisibility(View.VISIBLE, footerLayout);

        }catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * The base list starts with an empty list and adapter. The per-bravolio section starts hidden
     * whatever radio is checked, and resetSummary runs last because it reads the radio state and
     * needs every footer label assigned.
     */
    private void initViews(int layoutId) {

        super.initView(layoutId, new ArrayList<BillItem>(), new BillListAdapter(new ArrayList<BillItem>()));

        perTransaksiLayout = (LinearLayout) findViewById(R.id.layout_per_transaksi);
        perBravolioLayout = (LinearLayout) findViewById(R.id.layout_per_bravolio);
        if(perBravolioLayout != null) perBravolioLayout.setVisibility(View.GONE);

        typeRadioGroup = (RadioGroup) findViewById(R.id.radioTypeGroup);
        if(typeRadioGroup != null) typeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        addTransaksiButton = (Button) findViewById(R.id.buttonAddTransaksi);
        addTransaksiButton.setOnClickListener(addClickListener);

        bravolioCodeLabel = (TextView) findViewById(R.id.labelkolektorCode);
        if(bravolioCodeLabel != null) {
            bravolioCodeLabel.setOnTouchListener(touchListener);
        }

        bravolioNameLabel = (TextView) findViewById(R.id.labelBravolioName);
        if(bravolioNameLabel != null) bravolioNameLabel.setOnTouchListener(touchListener);

        footerLayout = (LinearLayout) findViewById(R.id.layout_footer);
        if(footerLayout != null) footerLayout.setVisibility(View.GONE);

        totalCekLabel = (TextView) findViewById(R.id.labeltotal_cek);
        suksesCekLabel = (TextView) findViewById(R.id.labelsukses_cek);
        gagalCekLabel = (TextView) findViewById(R.id.labelgagal_cek);

        footerPayLayout = (LinearLayout) findViewById(R.id.layout_footer_pay);
        if(footerPayLayout != null) footerPayLayout.setVisibility(View.GONE);

        totalPayLabel = (TextView) findViewById(R.id.labeltotal_pay);
        suksesPayLabel = (TextView) findViewById(R.id.labelsukses_pay);
        gagalPayLabel = (TextView) findViewById(R.id.labelgagal_pay);

        infoBayarLabel = (TextView) findViewById(R.id.label_info_bayar);

        totalDebetLabel = (TextView) findViewById(R.id.label_total_debet);

        submitButton = (Button) findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(submitClickListener);

        resetSummary();

    }

    /**
     * Applies a bill returned from the info screen to the first item whose customer id equals the
     * bill's nomor_id, then stops. The row total is rp_total plus rp_admin_client, e.g. 150000 +
     * 2500 gives 152500 before formatting. The purchase price is left as the inquiry set it.
     */
    private void updateItemBill(DataPaymentBill bill) {

        for(BillItem item : itemList) {
            if(!item.getCustomerId().equals(bill.getNomor_id())) continue;

            String feeLabel = StringUtils.addAmounts(bill.getRp_total(), bill.getRp_admin_client());

            item.setTotalAmount(StringUtils.formatAmount(feeLabel, true, false));
            item.setBill(bill);

            super.updateChangeItemPosition(item.getPosition(), item);

            //calculate total
            updateTotals(itemList);
            break;
        }
    }

    /**
     * Rebuilds the check-phase footer. Only INQUIRY_SUKSES rows add to the total and the JUMLAH
     * count, only INQUIRY_GAGAL rows add to GAGAL, and every other status is ignored. For example,
     * rows of 152500 and 52500 plus one failure give a total of 205000, JUMLAH : 2 and GAGAL : 1.
     * The debit label is refreshed after.
     */
    private void updateTotals(List<BillItem> items) {
        int sukses = 0, gagal = 0;
        BigDecimal bdTotal = BigDecimal.ZERO;
        for(BillItem item : items) {
            if(item.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode()) {
                sukses += 1;
                bdTotal = bdTotal.add(new BigDecimal(StringUtils.toPlainNumber(item.getTotalAmount())));
            }else if(item.getPaymentStatus() == PaymentStatus.DIBATALKAN.getCode()) {
                //skip, + nothing
            }else if(item.getPaymentStatus() == PaymentStatus.INQUIRY_GAGAL.getCode()) {
                gagal += 1;
            }
        }

        String tLabel = StringUtils.formatAmount(bdTotal, true, false);
        setLabelWithValue(totalCekLabel, "", tLabel);
        setLabelWithValue(suksesCekLabel, "JUMLAH : ", Integer.toString(sukses));
        setLabelWithValue(gagalCekLabel, "GAGAL : ", Integer.toString(gagal));

        updateTotalDebet();
    }

    /**
     * Sums purchase prices (bill total minus cashback), not customer totals, over rows that passed
     * inquiry or payment. A paid row therefore stays in the sum, while a row whose payment failed
     * drops out. handleBalanceResponse compares the account balance against this label's value.
     */
    private void updateTotalDebet() {
        BigDecimal bdTotal = BigDecimal.ZERO;
        for(BillItem item : itemList) {
            if(item.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode() ||
                    item.getPaymentStatus() == PaymentStatus.PAYMENT_SUKSES.getCode()) {
                bdTotal = bdTotal.add(new BigDecimal(StringUtils.toPlainNumber(item.getPurchasePrice())));
            }
        }

        String tLabel = StringUtils.formatAmount(bdTotal, true, true);
        totalDebetLabel.setText(tLabel);
    }

    /**
     * Starts the inquiry pass at the first item. The progress dialog stays up until processItemAt
     * reaches the end of the list or an exception ends the pass.
     */
    private void startInquiry() {
        try {
            showProgress("Sedang proses...");
            currentIndex = 0;
            processItemAt(currentIndex);
        }catch(Exception e) {
            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), e.getMessage());
        }
    }

    /**
     * One step of the inquiry pass, driven by callbacks rather than a loop. A DEFAULT_AWAL item is
     * marked SEDANG_PROSES and its inquiry is posted 3000 ms later on this thread's looper. Any
     * other item is skipped straight to advanceInquiry, so runs of skipped items chain through
     * nested calls on the same stack.
     */
    private void processItemAt(int index) {
        try {
            final String terminal = TerminalInfo.getTerminalInfo(TRXPaymentKolektifActivity.this);
            if(index < itemList.size()) {
                final BillItem item = itemList.get(index);

                if(item.getPaymentStatus() == PaymentStatus.DEFAULT_AWAL.getCode()) {

                    item.setPaymentStatus(PaymentStatus.SEDANG_PROSES.getCode());
                    item.setStatusInfo(PaymentStatus.SEDANG_PROSES.getLabel());
                    super.updateChangeItemPosition(index, item); //notify dataset

                    //request inquiry after a short delay
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            requestInquiry(terminal, item);
                        }
                    };
                    // The response handler calls advanceInquiry, so only one inquiry is in flight
                    // at a time and items are handled in list order.
                    handler.postDelayed(r, 3000);
                }else { //SKIPPED
                    advanceInquiry();
                }

            }else {
                hideProgress();
                UiMessages.showDialog(TRXPaymentKolektifActivity.this,
                        getText(R.string.trx_payment_kolektif_inquiry_dialog_title_execute),
                        getText(R.string.trx_payment_kolektif_inquiry_dialog_message_execute),
                        R.drawable.ic_check_circle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = -1;
                                updateTotals(itemList);
                                footerPayLayout.setVisibility(View.VISIBLE);
                                submitButton.setText("PROSES BAYAR");
                                updateSubmitEnabled();
                            }
                        });
            }

        }catch(Exception e) {
            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), e.getMessage());
        }
    }

    /**
     * Fetches the account balance on an IO thread and delivers the result on the main thread; the
     * progress dialog opens when the chain is subscribed. Errors are converted into response data
     * so both paths go through handleBalanceResponse.
     */
    private void requestBalance() {
        try {
            mSubscription = new SaldoAkhirService(mDataAuth).request()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            TRXPaymentKolektifActivity.this.showProgress("Sedang proses...");
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribe(new Subscriber<ResponseMessageData<String>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ResponseMessageData<String> responseMessageData = HttpExceptionMessage.getHttpExeptionResponseMessageData(e);
                            handleBalanceResponse(responseMessageData);
                        }

                        @Override
                        public void onNext(ResponseMessageData<String> stringResponseMessageData) {
                            handleBalanceResponse(stringResponseMessageData);
                        }
                    });


        }catch(Exception e) {
            hideProgress();
            super.doUnsubscribe();
        }
    }

    /**
     * Sends one inquiry. The customer id, reduced to a plain number, is used for both the nomor_id
     * and id_pelanggan fields together with the selected code. The service's own progress display
     * is off, so the batch dialog from startInquiry covers the call. The response goes to
     * handleInquiryResponse with the same item.
     */
    private void requestInquiry(String terminal, BillItem item) {

        try {
            //Adjust number format
            String phoneNumber = StringUtils.toPlainNumber(item.getCustomerId());

            TRXInquiryRequest request = new TRXInquiryRequest();
            request.setTerminal_info(terminal);
            request.setNomor_id(phoneNumber);
            request.setId_pelanggan(phoneNumber);
            request.setProduct_code(item.getProductCode());
            request.setProduct_type(item.getProductType());
            request.setBravolio_code(bravolio.getBravolio_code());

            InquiryService service = new InquiryService(this.mDataAuth);
            service.withContext(this);
            service.withRequest(request);
            service.withProgress(false);
            service.withListener(new IResponseMessageDataListener<String>() {

                @Override
                public void onFinish(ResponseMessageData<String> responseMessageData) {
                    TRXPaymentKolektifActivity.this.handleInquiryResponse(item, responseMessageData);
                }

            });
            mSubscription = service.execute();

        }catch(Exception e) {
            super.doUnsubscribe();
        }
    }

    /**
     * Sets the item's result, then refreshes its row and the totals and moves to the next item. On
     * success the purchase price is rp_total minus cashback and the shown total is rp_total plus
     * the client admin fee; for example, 100000, 1000 and 2500 give 99000 and 102500. Null
     * responses, 408 and other codes mark the item INQUIRY_GAGAL.
     */
    private void handleInquiryResponse(BillItem item, ResponseMessageData<String> rd) {
        String message = "";
        String messagedetail = "";
        if(rd == null) {
            message = "TRANSAKSI DI BATALKAN";
            messagedetail = "Response data kosong/ null, coba lagi!";

            item.setPaymentStatus(PaymentStatus.INQUIRY_GAGAL.getCode());
            item.setStatusInfo(PaymentStatus.INQUIRY_GAGAL.getLabel());
            item.setMessage(message);
            item.setMessageDetail(messagedetail);

            //update item in datalist
            super.updateChangeItemPosition(item.getPosition(), item);

            //calculate total
            updateTotals(itemList);

            //next transaksi
            advanceInquiry();
            return;
        }

        //VALIDASI
        String responseCode = rd.getResponse_code();
        String responseMessage = rd.getResponse_message();
        if("00".equals(responseCode)) {
            String responseData = rd.getResponse_data();
            DataPaymentBill bill = parseBill(item, responseData);
            if(bill != null) {
                item.setBill(bill);
                item.setPaymentStatus(PaymentStatus.INQUIRY_SUKSES.getCode());
                item.setStatusInfo(PaymentStatus.INQUIRY_SUKSES.getLabel());
                item.setPurchasePrice(StringUtils.subtractAmounts(bill.getRp_total(), bill.getRp_cashback_fee()));
                String labelFee = StringUtils.addAmounts(bill.getRp_total(), bill.getRp_admin_client());
                item.setTotalAmount(StringUtils.formatAmount(labelFee, true, false));
                item.setMessage(bill.getNama());
                messagedetail = "Cek Tagihan berhasil";
            }else {
                item.setPaymentStatus(PaymentStatus.INQUIRY_GAGAL.getCode());
                item.setStatusInfo(PaymentStatus.INQUIRY_GAGAL.getLabel());
                message = "TRANSAKSI DI BATALKAN";
                item.setMessage(message);
                messagedetail = "Response data server is null";
            }
        }else { //NOT VALID

            // Both 401 and 403 count as an ended session. The logout returns before
            // advanceInquiry, so the pass stops at this item.
            boolean session = (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode) || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseCode));
            if(session) {
                //return to login
                super.doLogoutInvalidSession(TRXPaymentKolektifActivity.this, responseMessage);
                return;
            }else if(Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(responseCode)) {

                message = "TRANSAKSI DI BATALKAN";
                messagedetail = "Respon Server time out, Coba lagi!";

                item.setPaymentStatus(PaymentStatus.INQUIRY_GAGAL.getCode());
                item.setStatusInfo(PaymentStatus.INQUIRY_GAGAL.getLabel());
                item.setMessage(message);

            }else {
                item.setPaymentStatus(PaymentStatus.INQUIRY_GAGAL.getCode());
                item.setStatusInfo(PaymentStatus.INQUIRY_GAGAL.getLabel());
                message = "TRANSAKSI DI BATALKAN";
                item.setMessage(message);
                messagedetail = responseMessage;
            }
        }

        item.setMessageDetail(messagedetail);

        //update item in datalist
        super.updateChangeItemPosition(item.getPosition(), item);

        //calculate total
        updateTotals(itemList);

        //next transaksi
        advanceInquiry();
    }

    /**
     * A non-"00" code closes the progress dialog and either logs out (401) or shows the message.
     * On "00" the balance is compared with the debit label: for example, a balance of 450000
     * against a debit of 480000 shows the shortfall toast, while 500000 starts the payment pass at
     * index 0 with the progress dialog still open.
     */
    private void handleBalanceResponse(ResponseMessageData<String> rd) {

        //CHECKING STATUS
        String responseCode = rd.getResponse_code();
        String responseMessage = rd.getResponse_message();
        if(!"00".equals(responseCode)) {
            hideProgress();

            //check access is valid?
            if(Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode)) {
                //return to login
                super.doLogoutInvalidSession(TRXPaymentKolektifActivity.this, responseMessage);
                return;
            }else {
                UiMessages.showLongToast(getApplicationContext(), responseMessage);
            }
            return;
        }

        String saldo = rd.getResponse_data();
        BigDecimal bdSaldo = new BigDecimal(StringUtils.toPlainNumber(saldo));
        BigDecimal bdDebet = new BigDecimal(StringUtils.toPlainNumber(totalDebetLabel.getText().toString()));
        if(bdSaldo.compareTo(bdDebet)<0) {
            hideProgress();
            String message = "SISA SALDO : "+ saldo +" TIDAK MENCUKUPI";
            UiMessages.showLongToast(getApplicationContext(), message);
        }else {
            currentIndex = 0;
            processPaymentAt(currentIndex);
        }
    }

    /**
     * Pays one inquired bill using the inquiry_id and invoice from the bill stored on the item and
     * the client admin fee reduced to a plain number. It therefore needs item.getBill() set, as
     * the inquiry pass does. The response goes to doPayment.
     */
    private void requestPayment(String terminal, BillItem item) {

        try {
            //Adjust number format
            String phoneNumber = StringUtils.toPlainNumber(item.getCustomerId());

            TRXPaymentRequest request = new TRXPaymentRequest();
            request.setTerminal_info(terminal);
            request.setNomor_id(phoneNumber);
            DataPaymentBill bill = item.getBill();
            request.setInquiry_id(bill.getInquiry_id());
            request.setNo_invoice(bill.getNo_invoice());
            request.setRp_admin_client(StringUtils.toPlainNumber(bill.getRp_admin_client()));

            PaymentService service = new PaymentService(this.mDataAuth);
            service.withContext(this);
            service.withRequest(request);
            service.withProgress(false);
            service.withListener(new IResponseMessageDataListener<String>() {

                @Override
                public void onFinish(ResponseMessageData<String> responseMessageData) {
                    TRXPaymentKolektifActivity.this.doPayment(item, responseMessageData);
                }

            });
            mSubscription = service.execute();


        }catch(Exception e) {

            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Sends a price-based transaction for rows with the price flag set. For the listed product
     * types the customer id is normalized as a phone number and sent both as hp_no and nomor_id;
     * for other types hp_no stays empty. price_client is the row's total amount as a plain number,
     * and the response goes to handlePaymentStatusResponse.
     */
    private void requestPrice(String terminal, BillItem item) {
        try {
            //Adjust number format
            String phoneNumber = StringUtils.toPlainNumber(item.getCustomerId());
            String hpNumber = "";

            if(item.getProductType().equals("PULSA") ||
                    item.getProductType().equals("TELP") ||
                    item.getProductType().equals("SMS")  ||
                    item.getProductType().equals("DATA") ||
                    item.getProductType().equals("GOJEK")  ||
                    item.getProductType().equals("GRAB") ||
                    item.getProductType().equals("OVO")  ||
                    item.getProductType().equals("DANA") ||
                    item.getProductType().equals("LINKAJA")  ||
                    item.getProductType().equals("SHOPEE") ||
                    item.getProductType().equals("BUKALAPAK")  ||
                    item.getProductType().equals("ISAKU")  ||
                    item.getProductType().equals("KASPRO")  ||
                    item.getProductType().equals("MAXIM")
            ) {
                //kirim via hp_no
                hpNumber = PhoneUtils.normalizePhoneNumber(phoneNumber);
                phoneNumber = hpNumber;
            }

            TRXPaymentPriceRequest request = new TRXPaymentPriceRequest();
            request.setTerminal_info(terminal);
            request.setHp_no(hpNumber);
            request.setNomor_id(phoneNumber);
            request.setSwitcher_code(item.getSwitcherCode());
            request.setProduct_code(item.getProductCode());
            request.setProduct_type(item.getProductType());
            request.setPrice_code(item.getPriceCode());
            request.setPrice_client(StringUtils.toPlainNumber(item.getTotalAmount()));

            PaymentPriceService service = new PaymentPriceService(this.mDataAuth);
            service.withContext(this);
            service.withRequest(request);
            service.withProgress(false);
            service.withListener(new IResponseMessageDataListener<String>() {

                @Override
                public void onFinish(ResponseMessageData<String> responseMessageData) {
                    TRXPaymentKolektifActivity.this.handlePaymentStatusResponse(item, responseMessageData);
                }

            });
            mSubscription = service.execute();


        }catch(Exception e) {

            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * One step of the payment pass. Only INQUIRY_SUKSES rows are paid, which covers inquired rows
     * and rows added in per-transaksi mode; others are skipped. After a 3000 ms delay the price
     * flag picks the call: requestPayment when it is 0, requestPrice otherwise.
     */
    private void processPaymentAt(final int index) {

        try {
            final String terminal = TerminalInfo.getTerminalInfo(TRXPaymentKolektifActivity.this);
            if(index < itemList.size()) {
                final BillItem item = itemList.get(index);

                if(item.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode()) {

                    item.setPaymentStatus(PaymentStatus.SEDANG_PROSES.getCode());
                    item.setStatusInfo(PaymentStatus.SEDANG_PROSES.getLabel());
                    super.updateChangeItemPosition(index, item); //notify dataset

                    //request to api TRXPayment
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            if(item.getIsPrice()==0) {
                                requestPayment(terminal, item);
                            }else {
                                requestPrice(terminal, item);
                            }

                        }
                    };
                    handler.postDelayed(r, 3000);
                }else { //SKIPPED
                    advancePayment();
                }

            }else {
                hideProgress();
                UiMessages.showDialog(TRXPaymentKolektifActivity.this,
                        getText(R.string.trx_payment_kolektif_transaksi_dialog_title_execute),
                        getText(R.string.trx_payment_kolektif_transaksi_dialog_message_execute),
                        R.drawable.ic_check_circle,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = -1;
                        submitButton.setEnabled(false);
                        addTransaksiButton.setEnabled(false);
                        updatePaymentTotals(itemList);
                        updateChangeLabel();
                    }
                });
            }

        }catch(Exception e) {
            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), e.getMessage());
        }
    }

    /**
     * Records the result of a bill payment and moves to the next item. A "00" code marks
     * PAYMENT_SUKSES. A 408 timeout is also marked PAYMENT_SUKSES but labelled "BAYAR SUSPECT", so
     * it counts as paid in the totals and change. A null response or any other code marks
     * PAYMENT_GAGAL.
     */
    private void doPayment(BillItem item, ResponseMessageData<String> rd) {

        if(rd == null) {
            item.setPaymentStatus(PaymentStatus.PAYMENT_GAGAL.getCode());
            item.setStatusInfo(PaymentStatus.PAYMENT_GAGAL.getLabel());
            item.setMessageDetail("Response data kosong/ null, coba lagi!");

            //update item in datalist
            super.updateChangeItemPosition(item.getPosition(), item);

            //calculate total
            updatePaymentTotals(itemList);

            //next transaksi
            advancePayment();
            return;
        }

        //VALIDASI
        String responseCode = rd.getResponse_code();
        String responseMessage = rd.getResponse_message();
        if("00".equals(responseCode)) {

            item.setPaymentStatus(PaymentStatus.PAYMENT_SUKSES.getCode());
            item.setStatusInfo(PaymentStatus.PAYMENT_SUKSES.getLabel());

        }else { //NOT VALID

            // For 401 or 403 the pass stops here without advancing. This item keeps its
            // SEDANG_PROSES status, and the logout happens only after the user dismisses the
            // dialog.
            boolean session = (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode) || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseCode));
            if(session) {
                //return to login
                hideProgress();
                UiMessages.showDialog(TRXPaymentKolektifActivity.this, getText(R.string.trx_payment_kolektif_dialog_title_stop_execute),
                        getString(R.string.trx_payment_kolektif_dialog_message_stop_execute),
                        R.drawable.ic_error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TRXPaymentKolektifActivity.this.doLogoutInvalidSession(TRXPaymentKolektifActivity.this, rd.getResponse_message());
                            }
                        });

                return;
            }else if(Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(responseCode)) {

                item.setPaymentStatus(PaymentStatus.PAYMENT_SUKSES.getCode());
                item.setStatusInfo("BAYAR SUSPECT");
                item.setMessage("Respon Server time out");
                responseMessage = "Transaksi suspect/ Meragukan, Cek Laporan!";
            }else {
                item.setPaymentStatus(PaymentStatus.PAYMENT_GAGAL.getCode());
                item.setStatusInfo(PaymentStatus.PAYMENT_GAGAL.getLabel());
            }
        }

        item.setMessageDetail(responseMessage);

        //update item in datalist
        super.updateChangeItemPosition(item.getPosition(), item);

        //calculate total
        updatePaymentTotals(itemList);

        //next transaksi
        advancePayment();
    }

    /**
     * Same handling as doPayment for price-based rows, with two differences: response code "68" is
     * treated as success alongside "00", and a success replaces the server message with a fixed
     * text telling the user to check the report. A 408 timeout is again counted as paid, labelled
     * "PENDING/ SUSPECT".
     */
    private void handlePaymentStatusResponse(BillItem item, ResponseMessageData<String> rd) {

        if(rd == null) {
            item.setPaymentStatus(PaymentStatus.PAYMENT_GAGAL.getCode());
            item.setStatusInfo(PaymentStatus.PAYMENT_GAGAL.getLabel());
            item.setMessageDetail("Response data kosong/ null, coba lagi!");

            //update item in datalist
            super.updateChangeItemPosition(item.getPosition(), item);

            //calculate total
            updatePaymentTotals(itemList);

            //next transaksi
            advancePayment();
            return;
        }

        //VALIDASI
        String responseCode = rd.getResponse_code();
        String responseMessage = rd.getResponse_message();
        if("00".equals(responseCode) || "68".equals(responseCode)) {

            item.setPaymentStatus(PaymentStatus.PAYMENT_SUKSES.getCode());
            item.setStatusInfo(PaymentStatus.PAYMENT_SUKSES.getLabel());
            responseMessage = "TRANSAKSI BERHASIL, CEK STATUS DI LAPORAN!";
        }else { //NOT VALID

            boolean session = (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode) || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseCode));
            if(session) {
                //return to login
                hideProgress();
                UiMessages.showDialog(TRXPaymentKolektifActivity.this, getText(R.string.trx_payment_kolektif_dialog_title_stop_execute),
                        getString(R.string.trx_payment_kolektif_dialog_message_stop_execute),
                        R.drawable.ic_error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TRXPaymentKolektifActivity.this.doLogoutInvalidSession(TRXPaymentKolektifActivity.this, rd.getResponse_message());
                            }
                        });

                return;
            }else if(Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(responseCode)) {

                item.setPaymentStatus(PaymentStatus.PAYMENT_SUKSES.getCode());
                item.setStatusInfo("PENDING/ SUSPECT");
                item.setMessage("Respon Server time out");
                responseMessage = "Transaksi suspect/ Meragukan, Cek Laporan!";
            }else {
                item.setPaymentStatus(PaymentStatus.PAYMENT_GAGAL.getCode());
                item.setStatusInfo(PaymentStatus.PAYMENT_GAGAL.getLabel());
            }
        }

        item.setMessageDetail(responseMessage);

        //update item in datalist
        super.updateChangeItemPosition(item.getPosition(), item);

        //calculate total
        updatePaymentTotals(itemList);

        //next transaksi
        advancePayment();
    }

    /**
     * Rebuilds the payment footer. PAYMENT_SUKSES rows, including suspect ones, add their customer
     * total and the SUKSES count, and PAYMENT_GAGAL rows add to GAGAL. The debit label is
     * refreshed as well; updateChangeLabel later reads the total from this footer.
     */
    private void updatePaymentTotals(List<BillItem> items) {
        int sukses = 0, gagal = 0;
        BigDecimal bdTotal = BigDecimal.ZERO;
        for(BillItem item : items) {
            if(item.getPaymentStatus() == PaymentStatus.PAYMENT_SUKSES.getCode()) {
                sukses += 1;
                bdTotal = bdTotal.add(new BigDecimal(StringUtils.toPlainNumber(item.getTotalAmount())));
            }else if(item.getPaymentStatus() == PaymentStatus.PAYMENT_GAGAL.getCode()) {
                gagal += 1;
            }
        }

        String tLabel = StringUtils.formatAmount(bdTotal, true, false);
        setLabelWithValue(totalPayLabel, "", tLabel);
        setLabelWithValue(suksesPayLabel, "SUKSES : ", Integer.toString(sukses));
        setLabelWithValue(gagalPayLabel, "GAGAL : ", Integer.toString(gagal));

        updateTotalDebet();
    }

    /**
     * Closes the progress dialog opened by initProductTypes. On "00" the product type list is
     * replaced, and the user must tap add again to open the detail screen. A 401 code logs out and
     * other codes show the server message.
     */
    private void handleProductTypeResponse(ResponseMessageData<List<DataProductType>> rd) {

        //DISMISS PROGRESS BAR
        hideProgress();

        String responseCode = "";
        String responseMessage = "";
        if(rd == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        //CHECKING STATUS
        responseCode = rd.getResponse_code();
        responseMessage = rd.getResponse_message();
        if("00".equals(responseCode)) {
            productTypeList = rd.getResponse_data();

        }else {

            //check access is valid?
            if(Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode)) {
                //return to login
                super.doLogoutInvalidSession(TRXPaymentKolektifActivity.this, responseMessage);
                return;
            }else {
                UiMessages.showLongToast(getApplicationContext(), responseMessage);
            }
        }

    }

    /**
     * Builds a bill from one inquiry response. Product code and type come from the item, not the
     * response. The client admin fee is also the item's own admin fee, while the response's
     * rp_admin is stored as the bank admin fee. Amount fields use the zero default and text fields
     * the empty default.
     */
    private DataPaymentBill parseBill(BillItem item, String data){
        DataPaymentBill result = null;
        try {
            Gson gson = new Gson();

            JsonParser jp = new JsonParser();
            JsonObject json = (JsonObject)jp.parse(data);

            // The bill exists from here on, so an exception in a later field read still returns
            // this partly filled object; null is returned only when the JSON itself fails to
            // parse.
            result = new DataPaymentBill();
            result.setProduct_code(item.getProductCode());
            result.setProduct_type(item.getProductType());

            JsonObject obj = gson.fromJson(json.toString(), JsonObject.class);

            JsonElement product_info_el = obj.get("product_info");
            JsonElement inquiry_id_el = obj.get("inquiry_id");
            JsonElement rp_cashback_fee_el = obj.get("cashback_fee");
            JsonElement nomor_id_el = obj.get("nomor_id");
            JsonElement no_invoice_el = obj.get("no_invoice");
            JsonElement nama_el = obj.get("nama");
            JsonElement rp_tag_el = obj.get("rp_tag");
            JsonElement rp_admin_el = obj.get("rp_admin");
            JsonElement rp_total_el = obj.get("rp_total");
            JsonElement blth_tag_el = obj.get("blth_tag");
            JsonElement lbr_tag_el = obj.get("lbr_tag");
            JsonElement tarif_daya_el = obj.get("tarif_daya");
            JsonElement st_meter_el = obj.get("st_meter");
            JsonElement kwh_el = obj.get("kwh");
            JsonElement rp_subsidi_el = obj.get("rp_subsidi");
            JsonElement rp_materai_el = obj.get("rp_materai");
            JsonElement rp_ppn_el = obj.get("rp_ppn");
            JsonElement rp_ppj_el = obj.get("rp_ppj");
            JsonElement rp_angsuran_el = obj.get("rp_angsuran");
            JsonElement rp_denda_el = obj.get("rp_denda");
            JsonElement rp_bbn_pokok_el = obj.get("rp_bbn_pokok");
            JsonElement rp_pkb_pokok_el = obj.get("rp_pkb_pokok");
            JsonElement rp_swd_pokok_el = obj.get("rp_swd_pokok");
            JsonElement rp_bbn_denda_el = obj.get("rp_bbn_denda");
            JsonElement rp_pkb_denda_el = obj.get("rp_pkb_denda");
            JsonElement rp_swd_denda_el = obj.get("rp_swd_denda");
            JsonElement rp_admin_stnk_el = obj.get("rp_admin_stnk");
            JsonElement rp_admin_tnkb_el = obj.get("rp_admin_tnkb");
            JsonElement rp_lain_el = obj.get("rp_lain");
            JsonElement periode_el = obj.get("periode");
            JsonElement kode_pemda_el = obj.get("kode_pemda");
            JsonElement pemda_el = obj.get("pemda");
            JsonElement kecamatan_el = obj.get("kecamatan");
            JsonElement kelurahan_el = obj.get("kelurahan");
            JsonElement alamat_el = obj.get("alamat");
            JsonElement kode_pos_el = obj.get("kode_pos");
            JsonElement luas_tanah_el = obj.get("luas_tanah");
            JsonElement luas_gedung_el = obj.get("luas_gedung");
            JsonElement jatuh_tempo_el = obj.get("jatuh_tempo");
            JsonElement no_registrasi_el = obj.get("no_registrasi");
            JsonElement tgl_registrasi_el = obj.get("tgl_registrasi");
            JsonElement no_pol_el = obj.get("no_pol");
            JsonElement angsuran_ke_el = obj.get("angsuran_ke");
            JsonElement min_pay_el = obj.get("min_pay");
            JsonElement max_pay_el = obj.get("max_pay");
            JsonElement no_rangka_el = obj.get("no_rangka");
            JsonElement no_mesin_el = obj.get("no_mesin");
            JsonElement milik_nama_el = obj.get("milik_nama");
            JsonElement merek_kb_el = obj.get("merek_kb");
            JsonElement model_kb_el = obj.get("model_kb");
            JsonElement tahun_buatan_el = obj.get("tahun_buatan");
            JsonElement tgl_pajak_el = obj.get("tgl_pajak");
            JsonElement nomor_identitas_el = obj.get("nomor_identitas");
            JsonElement jumlah_bulan_el = obj.get("jumlah_bulan");
            JsonElement jumlah_peserta_el = obj.get("jumlah_peserta");
            JsonElement info_peserta_el = obj.get("info_peserta");

            result.setProduct_info(JsonUtils.getStringOrEmpty(product_info_el));
            result.setInquiry_id(JsonUtils.getStringOrEmpty(inquiry_id_el));
            result.setRp_cashback_fee(JsonUtils.getStringOrZero(rp_cashback_fee_el));
            result.setNomor_id(JsonUtils.getStringOrEmpty(nomor_id_el));
            result.setNo_invoice(JsonUtils.getStringOrEmpty(no_invoice_el));
            result.setNama(JsonUtils.getStringOrEmpty(nama_el));
            result.setRp_tag(JsonUtils.getStringOrZero(rp_tag_el));
            result.setRp_admin_bank(JsonUtils.getStringOrZero(rp_admin_el));
            result.setRp_admin_client(item.getAdminFee());

            result.setRp_total(JsonUtils.getStringOrZero(rp_total_el));
            result.setBlth_tag(JsonUtils.getStringOrEmpty(blth_tag_el));
            result.setLbr_tag(JsonUtils.getStringOrZero(lbr_tag_el));
            result.setTarif_daya(JsonUtils.getStringOrEmpty(tarif_daya_el));
            result.setSt_meter(JsonUtils.getStringOrEmpty(st_meter_el));
            result.setKwh(JsonUtils.getStringOrEmpty(kwh_el));
            result.setRp_subsidi(JsonUtils.getStringOrZero(rp_subsidi_el));
            result.setRp_materai(JsonUtils.getStringOrZero(rp_materai_el));
            result.setRp_ppn(JsonUtils.getStringOrZero(rp_ppn_el));
            result.setRp_ppj(JsonUtils.getStringOrZero(rp_ppj_el));
            result.setRp_angsuran(JsonUtils.getStringOrZero(rp_angsuran_el));
            result.setRp_denda(JsonUtils.getStringOrZero(rp_denda_el));
            result.setRp_bbn_pokok(JsonUtils.getStringOrZero(rp_bbn_pokok_el));
            result.setRp_pkb_pokok(JsonUtils.getStringOrZero(rp_pkb_pokok_el));
            result.setRp_swd_pokok(JsonUtils.getStringOrZero(rp_swd_pokok_el));
            result.setRp_bbn_denda(JsonUtils.getStringOrZero(rp_bbn_denda_el));
            result.setRp_pkb_denda(JsonUtils.getStringOrZero(rp_pkb_denda_el));
            result.setRp_swd_denda(JsonUtils.getStringOrZero(rp_swd_denda_el));
            result.setRp_admin_stnk(JsonUtils.getStringOrZero(rp_admin_stnk_el));
            result.setRp_admin_tnkb(JsonUtils.getStringOrZero(rp_admin_tnkb_el));
            result.setRp_lain(JsonUtils.getStringOrZero(rp_lain_el));
            result.setPeriode(JsonUtils.getStringOrEmpty(periode_el));
            result.setKode_pemda(JsonUtils.getStringOrEmpty(kode_pemda_el));
            result.setPemda(JsonUtils.getStringOrEmpty(pemda_el));
            result.setKecamatan(JsonUtils.getStringOrEmpty(kecamatan_el));
            result.setKelurahan(JsonUtils.getStringOrEmpty(kelurahan_el));
            result.setAlamat(JsonUtils.getStringOrEmpty(alamat_el));
            result.setKode_pos(JsonUtils.getStringOrEmpty(kode_pos_el));
            result.setLuas_tanah(JsonUtils.getStringOrEmpty(luas_tanah_el));
            result.setLuas_gedung(JsonUtils.getStringOrEmpty(luas_gedung_el));
            result.setJatuh_tempo(JsonUtils.getStringOrEmpty(jatuh_tempo_el));
            result.setNo_registrasi(JsonUtils.getStringOrEmpty(no_registrasi_el));

            result.setTgl_registrasi(JsonUtils.getStringOrEmpty(tgl_registrasi_el));
            result.setNo_pol(JsonUtils.getStringOrEmpty(no_pol_el));
            result.setAngsuran_ke(JsonUtils.getStringOrEmpty(angsuran_ke_el));
            result.setMin_pay(JsonUtils.getStringOrEmpty(min_pay_el));
            result.setMax_pay(JsonUtils.getStringOrEmpty(max_pay_el));
            result.setNo_rangka(JsonUtils.getStringOrEmpty(no_rangka_el));
            result.setNo_mesin(JsonUtils.getStringOrEmpty(no_mesin_el));

            result.setMilik_nama(JsonUtils.getStringOrEmpty(milik_nama_el));
            result.setMerek_kb(JsonUtils.getStringOrEmpty(merek_kb_el));
            result.setModel_kb(JsonUtils.getStringOrEmpty(model_kb_el));
            result.setTahun_buatan(JsonUtils.getStringOrEmpty(tahun_buatan_el));
            result.setTgl_pajak(JsonUtils.getStringOrEmpty(tgl_pajak_el));
            result.setNomor_identitas(JsonUtils.getStringOrEmpty(nomor_identitas_el));

            result.setJumlah_bulan(JsonUtils.getStringOrEmpty(jumlah_bulan_el));
            result.setJumlah_peserta(JsonUtils.getStringOrEmpty(jumlah_peserta_el));
            result.setInfo_peserta(JsonUtils.getStringOrEmpty(info_peserta_el));

        }catch(Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "PARSING RESPON FAILED");
        }

        return result;
    }

    /**
     * A row counts as a duplicate only when both the customer id and the purchase price string are
     * equal. The same number at a different price is accepted, and the comparison is exact text,
     * so "10000" and "10.000" differ.
     */
    private boolean isDuplicate(BillItem item) {
        for(BillItem bill : this.itemList) {
            if(bill.getCustomerId().equals(item.getCustomerId()) &&
                    bill.getPurchasePrice().equals(item.getPurchasePrice())) return true;
        }
        return false;
    }

    /**
     * The button stays enabled while at least one row is waiting for inquiry or payment.
     */
    private void updateSubmitEnabled() {
        boolean hasPendingItems = false;
        for(BillItem item : itemList) {
            if(item.getPaymentStatus() == PaymentStatus.DEFAULT_AWAL.getCode() ||
                    item.getPaymentStatus() == PaymentStatus.INQUIRY_SUKSES.getCode()) {
                hasPendingItems = true;
                break;
            }
        }
        submitButton.setEnabled(hasPendingItems);
    }

    /**
     * Returns a new list without the row whose position matches, and renumbers the remaining rows
     * in place so each position equals its new index. For example, removing position 1 from rows
     * 0, 1, 2 makes the old row 2 become position 1.
     */
    private List<BillItem> itemsWithout(BillItem item) {
        List<BillItem> result = new ArrayList<>();
        int index = 0;
        for(BillItem data : this.itemList) {
            if(data.getPosition() != item.getPosition()) {
                data.setPosition(index);
                result.add(data);
                index += 1;
            }
        }
        return result;
    }

    /**
     * Adds one row from the detail screen. Its position is the current list size (the conditional
     * gives the same value when the list is empty). It is marked INQUIRY_SUKSES so the payment
     * pass takes it directly with no inquiry. Both footers are shown and the button switches to
     * the payment phase.
     */
    private void addItem(BillItem item) {
        try{
            if(itemList == null) {
                itemList = new ArrayList<BillItem>();
            }

            if(isDuplicate(item)) {
                UiMessages.showShortToast(getApplicationContext(), "Nomor sudah terdaftar dengan harga yang sama");
                return;
            }

            int seq = !itemList.isEmpty() ? itemList.size() : 0;
            item.setPosition(seq);
            item.setPaymentStatus(PaymentStatus.INQUIRY_SUKSES.getCode());
            item.setStatusInfo("");
            itemList.add(item);

            super.updateChangeAllListData(itemList);

            if(footerLayout.getVisibility() == View.GONE) {
                footerLayout.setVisibility(View.VISIBLE);
            }

            if(footerPayLayout.getVisibility() == View.GONE) {
                footerPayLayout.setVisibility(View.VISIBLE);
            }

            if(!submitButton.getText().equals("PROSES BAYAR")) {
                submitButton.setText("PROSES BAYAR");
            }

            updateTotals(itemList);

        }catch(Exception e) {

            UiMessages.showShortToast(getApplicationContext(), "Tambah data gagal");
        }
    }

    /**
     * Clears both footers' totals and counts, the paid amount and the change text, and re-enables
     * submit. The button text and GAGAL visibility follow the checked radio: per-transaksi starts
     * in the payment phase and the other mode in the check phase. The pay footer is hidden until a
     * pass or an added item shows it.
     */
    private void resetSummary() {
        setLabelWithValue(totalCekLabel, "", "Rp0");
        setLabelWithValue(suksesCekLabel, "JUMLAH : ", "0");
        setLabelWithValue(gagalCekLabel, "GAGAL : ", "0");

        totalDebet = BigDecimal.ZERO;
        infoBayarLabel.setText("");
        totalDebetLabel.setText("Rp0");
        submitButton.setEnabled(true);

        setLabelWithValue(totalPayLabel, "", "Rp0");
        setLabelWithValue(suksesPayLabel, "SUKSES : ", "0");
        setLabelWithValue(gagalPayLabel, "GAGAL : ", "0");

        int radioId = typeRadioGroup.getCheckedRadioButtonId();
        if(radioId == R.id.radioPerTransaksi) {
            submitButton.setText("PROSES BAYAR");
            gagalCekLabel.setVisibility(View.GONE);
        }else {
            submitButton.setText("PROSES CEK");
            gagalCekLabel.setVisibility(View.VISIBLE);
        }

        footerPayLayout.setVisibility(View.GONE);
    }

    /**
     * Writes prefix plus value, e.g. "JUMLAH : " and "3" give "JUMLAH : 3". colorizeLabel then
     * colors the first 9 characters, which is the prefix length; an empty prefix leaves the value
     * uncolored.
     */
    private void setLabelWithValue(TextView valueLabel, String labelText, String value) {

        StringBuilder sbLabel = new StringBuilder();
        if(!StringUtils.isEmpty(labelText)) {
            sbLabel.append(labelText);
        }
        sbLabel.append(value);
        valueLabel.setText(sbLabel.toString());

        //change color
        colorizeLabel(valueLabel, labelText);
    }

    /**
     * Colors characters from 0 up to the prefix length with the branding color. Any exception from
     * setSpan is logged and the text is still set, uncolored.
     */
    private void colorizeLabel(TextView tv, String labeltext) {
        SpannableString sLabel = new SpannableString(tv.getText().toString() );
        try {
            sLabel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(),
                    R.color.colorBrandingPrimary)), 0, labeltext.length(), 0);

        }catch(Exception e) {
            System.out.println("changeColorFooterLabel "+" Exception : "+ e.getMessage());
        }

        tv.setText(sLabel, TextView.BufferType.SPANNABLE);
    }

    /**
     * Re-enables the screen's actions even when no dialog is showing, which also turns the submit
     * button back on.
     */
    private void hideProgress(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
        setActionsEnabled(true);
    }

    /**
     * setContentView is called after show() because the dialog builds its own layout when first
     * shown, which would replace a view set earlier. The dialog cannot be cancelled, and the
     * actions stay disabled until hideProgress.
     */
    private void showProgress(final String message){
        try {
            LayoutInflater inflater = LayoutInflater.from(TRXPaymentKolektifActivity.this);
            View progressView = inflater.inflate(R.layout.progressdialog_bottom_view, null);
            TextView progressLabel = (TextView) progressView.findViewById(R.id.textProgress);
            progressLabel.setText(message);

            progressDialog = new ProgressDialog(TRXPaymentKolektifActivity.this);
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.setCancelable(false);
            progressDialog.show();

            progressDialog.setContentView(progressView);
            setActionsEnabled(false);
        }catch(Exception e) {
            hideProgress();
        }
    }

    /**
     * Turns off the lookup labels, mode group, add button and submit button during a pass so the
     * list cannot change while items are being processed.
     */
    private void setActionsEnabled(boolean enabled) {
        try {
            bravolioCodeLabel.setEnabled(enabled);
            bravolioCodeLabel.setClickable(enabled);

            bravolioNameLabel.setEnabled(enabled);
            bravolioNameLabel.setClickable(enabled);

            typeRadioGroup.setEnabled(enabled);
            addTransaksiButton.setEnabled(enabled);
            submitButton.setEnabled(enabled);

        }catch(Exception e) {
            System.out.println("enableAction override error... "+ e.getMessage());
        }
    }

    /**
     * Fetches product types with the batch progress dialog shown; the result goes to
     * handleProductTypeResponse. A failure to start the request closes the dialog, shows a toast
     * and unsubscribes.
     */
    private void initProductTypes() {
        try {
            this.showProgress("Initializing...");

            ProductTypeRequest service = new ProductTypeRequest(this.mDataAuth);
            service.withContext(TRXPaymentKolektifActivity.this);
            service.withListener(new IResponseMessageDataListener<List<DataProductType>>() {

                @Override
                public void onFinish(ResponseMessageData<List<DataProductType>> rd) {

                    TRXPaymentKolektifActivity.this.handleProductTypeResponse(rd);
                }

            });
            mSubscription = service.execute();

        }catch(Exception e) {
            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Empties the lists and hides the footer but leaves the labels alone, so callers follow it
     * with resetSummary.
     */
    private void clearAll() {
        IntentHelper.setVisibility(View.GONE, footerLayout);
        bravolioDetailList.clear();
        itemList.clear();
        super.clearListData();
    }
    
    private int countByStatus(int paymentStatus) {
        int amount = 0;
        for(BillItem item : this.itemList) {
            if(item.getPaymentStatus()==paymentStatus) {
                amount += 1;
            }
        }
        return amount;
    }

    /**
     * The count shown is the number of rows still in DEFAULT_AWAL, which are the only ones the
     * inquiry pass will send. Confirming starts the pass; cancelling only closes the dialog.
     */
    private void showInquiryConfirm() {

        View contentView = getLayoutInflater().inflate(R.layout.dialog_trxpayment_confirm_view, null);
        TextView messageLabel = (TextView) contentView.findViewById(R.id.textMessage);
        messageLabel.setText(R.string.trx_payment_kolektif_inquiry_dialog_message_submit);
        TextView contentLabel = (TextView) contentView.findViewById(R.id.textContent);
        contentLabel.setText("Total pelanggan : "+ countByStatus(PaymentStatus.DEFAULT_AWAL.getCode()) );

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(TRXPaymentKolektifActivity.this);
        adBuilder.setTitle(R.string.trx_payment_kolektif_inquiry_dialog_title_submit);
        adBuilder.setIcon(R.drawable.ic_help);
        adBuilder.setView(contentView);
        adBuilder.setCancelable(false);
        adBuilder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInquiry();
            }
        });
        adBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adBuilder.show();

    }

    /**
     * The expected total is read from the check-phase total label, shown in words and prefilled as
     * the paid amount. The change text is recomputed after each edit.
     */
    private void showPayDialog() {

        View contentView = getLayoutInflater().inflate(R.layout.dialog_trxpayment_kolektif_pay_request_view, null);
        TextView messageLabel = (TextView) contentView.findViewById(R.id.textMessage);
        messageLabel.setText(R.string.trx_payment_kolektif_dialog_message_submit);
        TextView contentLabel = (TextView) contentView.findViewById(R.id.textContent);
        contentLabel.setText("Jumlah transaksi : "+ countByStatus(PaymentStatus.INQUIRY_SUKSES.getCode()) );
        final String total = StringUtils.toPlainNumber(totalCekLabel.getText().toString());
        TextView infoLabel = (TextView) contentView.findViewById(R.id.labelValue);
        infoLabel.setText( StringUtils.toWords(total) );

        final EditText nominalInput = (EditText) contentView.findViewById(R.id.textNominal);
        nominalInput.setText(total);
        final TextView outputKembalian = (TextView) contentView.findViewById(R.id.textOutput);
        nominalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged called...."+s);
                String kembalian = calculateChange(total, nominalInput.getText().toString());
                if(s.length() > 0) {
                    kembalian = calculateChange(total, s.toString());
                }
                outputKembalian.setText(kembalian);
            }
        });

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(TRXPaymentKolektifActivity.this);
        adBuilder.setTitle(R.string.trx_payment_kolektif_dialog_title_submit);
        adBuilder.setIcon(R.drawable.ic_help);
        adBuilder.setView(contentView);
        adBuilder.setCancelable(false);
        adBuilder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //handled by the positive button listener set below
            }
        });
        adBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = adBuilder.create();
        alertDialog.show();
        // The positive button's listener is replaced after show() so the dialog stays open on a
        // validation error; a builder-set listener would close it on every tap.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = nominalInput.getText().toString();
                if(StringUtils.isEmpty(input)) {
                    nominalInput.setError("Invalid Nominal");
                    nominalInput.requestFocus();
                    return;
                }

                // Rejects an empty input or a paid amount below the total. For example, with a
                // total of 205000, an input of 200000 is refused and 210000 is stored as
                // totalDebet before the balance request starts.
                String nominal = StringUtils.toPlainNumber(input);
                BigDecimal bdTotal = new BigDecimal(total);
                BigDecimal bdPaid = new BigDecimal(nominal);
                if(bdPaid.compareTo(bdTotal)<0) {
                    nominalInput.setError("RP BAYAR KURANG DARI TOTAL");
                    nominalInput.requestFocus();
                    return;
                }

                totalDebet = bdPaid;
                alertDialog.dismiss();
                requestBalance();
            }
        });

    }

    /**
     * Change is the paid amount minus the total actually paid. For example, 210000 paid against
     * rows of 152500 and 52500 gives a change of 5000; if the 52500 payment failed, the paid total
     * is 152500 and the change becomes 57500.
     */
    private void updateChangeLabel() {

        String information = "";
        String sTotal = this.totalPayLabel.getText().toString();
        BigDecimal bdTotal = new BigDecimal(StringUtils.toPlainNumber(sTotal));
        BigDecimal bdChange = this.totalDebet.subtract(bdTotal);

        String sDebet = StringUtils.formatAmount(this.totalDebet, true, true);
        String sChange = StringUtils.formatAmount(bdChange, true, true);
        information = "DIBAYAR "+ sDebet +" # KEMBALIAN "+ sChange;

        infoBayarLabel.setText(information);
    }

    /**
     * A paid amount below the total shows a change of zero instead of a negative number; for
     * example, a total of 205000 with 210000 typed gives a change of 5000.
     */
    private String calculateChange(String total, String nominalInput) {
        BigDecimal bdTotal = new BigDecimal(StringUtils.toPlainNumber(total));
        BigDecimal bdPaid = new BigDecimal(StringUtils.toPlainNumber(nominalInput));
        String result;
        if(bdPaid.subtract(bdTotal).compareTo(BigDecimal.ZERO) < 0) {
            result = "Kembalian Rp0,-";
        }else {
            result = "Kembalian "+ StringUtils.formatAmount(bdPaid.subtract(bdTotal), true, true);
        }
        return result;
    }

    /**
     * Called from each inquiry result handler and for skipped items; it moves the shared cursor
     * and processes the next item, or shows the end-of-pass dialog when the list is exhausted.
     */
    private void advanceInquiry() {

        try {
            currentIndex += 1;
            processItemAt(currentIndex);
        }catch(Exception e) {
            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), e.getMessage());
        }
    }

    /**
     * Payment counterpart of advanceInquiry, sharing the same currentIndex cursor.
     */
    private void advancePayment() {

        try {
            currentIndex += 1;
            processPaymentAt(currentIndex);
        }catch(Exception e) {
            hideProgress();
            UiMessages.showLongToast(getApplicationContext(), e.getMessage());
        }
    }

    /**
     * Shows the product type and customer id of the row to remove and waits for confirmation.
     */
    private void showRemoveConfirm(final BillItem item) {

        View contentView = getLayoutInflater().inflate(R.layout.dialog_trxpayment_confirm_view, null);
        TextView messageLabel = (TextView) contentView.findViewById(R.id.textMessage);
        messageLabel.setText(R.string.trx_payment_kolektif_remove_proses_item_dialog_message_submit);
        TextView contentLabel = (TextView) contentView.findViewById(R.id.textContent);
        contentLabel.setText(item.getProductType() +" : "+item.getCustomerId());

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(TRXPaymentKolektifActivity.this);
        adBuilder.setTitle(R.string.trx_payment_check_dialog_title_submit);
        adBuilder.setIcon(R.drawable.ic_help);
        adBuilder.setView(contentView);
        adBuilder.setCancelable(false);
        adBuilder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The row is fetched by its position, which must equal its index in itemList for
                // the right row to be removed.
                BillItem billItem = itemList.get(item.getPosition());
                itemList = itemsWithout(billItem);
                // Removing the last row returns the screen to its starting state; otherwise the
                // list, totals and submit state are recomputed from the remaining rows.
                if(itemList.isEmpty()) {
                    clearAll();
                    resetSummary();
                    return;
                }
                updateChangeAllListData(itemList);
                updateTotals(itemList);
                updateSubmitEnabled();
            }
        });
        adBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adBuilder.show();

    }

}
