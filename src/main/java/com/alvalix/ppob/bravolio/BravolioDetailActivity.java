/*
 * Lists the detail entries of one record, passed in as the "datakolektor" extra, in a searchable
 * list, and opens a manager screen to add or edit an entry. requestService sends the record's code
 * to BravolioDetailListService. handleBravolioResponse then parses the reply into bravolioDetails,
 * renders numbered rows and fetches product types once. Each row's id is its position in
 * bravolioDetails, so the list and the rows must be rebuilt together. Results from the manager
 * screen trigger a reload or an exit, and onExit asks the caller to reload when the entry count
 * changed.
 */
package com.alvalix.ppob.bravolio;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.bravolio.network.BravolioDetailListService;
import app.product.request.ProductTypeRequest;
import app.ui.list.LabelEditAdapter;
import app.ui.list.EditableItem;
import app.util.JsonUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.bravolio.model.DataBravolioDetail;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BravolioDetailActivity extends RecyclerViewAppSearchActivity<EditableItem> {

    /**
     * Null when the launching intent had no "datakolektor" extra; the FAB and reloadListData then
     * do nothing.
     */
    public DataBravolio dataBravolio;
    public TextView infoLabel;
    public ProgressDialog progressDialog;
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Replaced as a whole on each successful response and cleared on reload; index i matches the
     * row whose id is i.
     */
    public List<DataBravolioDetail> bravolioDetails = new ArrayList<>();
    /**
     * Filled only with types whose code is in PRODUCT_TYPE_CODES; loadProductTypes fetches only
     * while this is empty, so it is loaded once per activity.
     */
    public List<DataProductType> productTypes = new ArrayList<>();

    /**
     * Matched exactly and case-sensitively against each product type's code.
     */
    public final static List<String> PRODUCT_TYPE_CODES = Arrays.asList(
            "PLN", "PDAM", "TELKOM", "TELCO", "BPJS", "FINANCE",
            "WIFI", "TV", "GAS", "PAJAK", "ESAMSAT", "TIKET");


    /**
     * Collapses any open search first, then opens the manager with a null detail, meaning a new
     * entry.
     */
    public final View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(isSearchViewShow()) doSearchViewCollapse();
            if(dataBravolio != null) {
                openDetailManager(dataBravolio, null);
            }

        }
    };

    /**
     * Only the "EDIT" action is handled; item.getId() is used directly as an index into
     * bravolioDetails, as assigned in showBravolioDetails.
     */
    public LabelEditAdapter.LabelEditListener itemActionListener = new LabelEditAdapter.LabelEditListener(){

        @Override
        public void onAction(String eventMenuId, EditableItem item) {
            if(item != null) {
                DataBravolioDetail dataBravolioDetail = bravolioDetails.get(item.getId());
                if(dataBravolioDetail != null) {
                    if(eventMenuId.equals("EDIT")) {
                        openDetailManager(dataBravolio, dataBravolioDetail);
                    }
                }
            }
        }
    };


    /**
     * Expects a JSON array whose elements are strings, each holding one JSON object, such as
     * ["{\"nomor_id\":\"123\"}"]; each named field is copied through JsonUtils.getStringOrEmpty.
     * On any exception it shows a toast and returns the entries built before the failure, which
     * may be none.
     */
    public final List<DataBravolioDetail> parseBravolioDetails(String responseBody) {
        List<DataBravolioDetail> dataBravolioDetails = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().create();
            // The raw ArrayList lets any element type through; an element that is not a string
            // fails at the loop's cast and lands in the catch.
            List<String> list = gson.fromJson(responseBody, ArrayList.class);
            if (list.isEmpty()) {
                return dataBravolioDetails;
            }
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject;
            for (String item : list) {
                jsonObject = (JsonObject) jsonParser.parse(item);
                jsonObject = gson.fromJson(jsonObject.toString(), JsonObject.class);

                JsonElement bravolio_id = jsonObject.get("bravolio_id");
                JsonElement bravolio_kode = jsonObject.get("bravolio_kode");
                JsonElement nomor_id = jsonObject.get("nomor_id");
                JsonElement product_code = jsonObject.get("product_code");
                JsonElement product_type = jsonObject.get("product_type");
                JsonElement product_name = jsonObject.get("product_name");
                JsonElement product_description = jsonObject.get("product_description");
                JsonElement rp_admin_client = jsonObject.get("rp_admin_client");
                JsonElement keterangan = jsonObject.get("keterangan");

                DataBravolioDetail itemDataBravolioDetail = new DataBravolioDetail();
                itemDataBravolioDetail.setBravolio_id(JsonUtils.getStringOrEmpty(bravolio_id));
                itemDataBravolioDetail.setNomor_id(JsonUtils.getStringOrEmpty(nomor_id));
                itemDataBravolioDetail.setBravolio_kode(JsonUtils.getStringOrEmpty(bravolio_kode));
                itemDataBravolioDetail.setProduct_code(JsonUtils.getStringOrEmpty(product_code));
                itemDataBravolioDetail.setProduct_type(JsonUtils.getStringOrEmpty(product_type));
                itemDataBravolioDetail.setProduct_name(JsonUtils.getStringOrEmpty(product_name));
                itemDataBravolioDetail.setProduct_description(JsonUtils.getStringOrEmpty(product_description));
                itemDataBravolioDetail.setRp_admin_client(JsonUtils.getStringOrEmpty(rp_admin_client));
                itemDataBravolioDetail.setKeterangan(JsonUtils.getStringOrEmpty(keterangan));

                dataBravolioDetails.add(itemDataBravolioDetail);
            }
        } catch (Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "PARSING RESPON FAILED");
        }
        return dataBravolioDetails;
    }

    /**
     * Clears the reference only when the dialog was showing.
     */
    public final void dismissProgressDialog() {
        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Starts with empty lists and an adapter wired to itemActionListener. The header shows "code -
     * name" only when dataBravolio is set. infoLabel must be assigned here before
     * showBravolioDetails or reloadListData touch it.
     */
    public final void setupLayout(int layoutId) {
        super.initView(layoutId, new ArrayList<EditableItem>(), new LabelEditAdapter(new ArrayList(), itemActionListener));
        FloatingActionButton fab = null;
        try {
            fab = (FloatingActionButton) findViewById(R.id.fab);
            if(fab != null) fab.setOnClickListener(fabClickListener);
        } catch (Exception e) {
        }
        TextView labelBravolio = (TextView) findViewById(R.id.labelkolektor);
        if(labelBravolio != null) {
            if(dataBravolio != null) labelBravolio.setText(dataBravolio.getBravolio_code() + " - " + dataBravolio.getBravolio_name());
        }
        infoLabel = (TextView) findViewById(R.id.labelinfo);
    }

    /**
     * The dialog is dismissed before any check, so it closes on every outcome. "00" means success,
     * "401" ends the session, and any other code is shown as a toast. On success the supported
     * types are appended to productTypes.
     */
    public final void handleProductTypes(ResponseMessageData<List<DataProductType>> responseMessageData) {
        dismissProgressDialog();
        if(responseMessageData == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }
        if(!"00".equals(responseMessageData.getResponse_code())) {
            if(Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseMessageData.getResponse_code())) {
                super.doLogoutInvalidSession(this, responseMessageData.getResponse_message());
            } else {
                UiMessages.showLongToast(getApplicationContext(), responseMessageData.getResponse_message());
            }
            return;
        }
        List<DataProductType> productTypeList = responseMessageData.getResponse_data();
        if (!productTypeList.isEmpty()) {
            for(DataProductType item : productTypeList) {
                if(isSupportedProductType(item)) {
                    productTypes.add(item);
                }
            }
        }
    }

    /**
     * Bundles the product types, auth data, record and detail (null for a new entry) and starts
     * the manager activity by action name limited to this package. It uses resultLauncher, so
     * registerResultLauncher must already have run; any exception is swallowed.
     */
    public final void openDetailManager(DataBravolio bravolio, DataBravolioDetail bravolioDetail) {
        try {
            Bundle extras = new Bundle();
            extras.putSerializable("producttypelist", (Serializable)productTypes);
            extras.putSerializable("dataauth", mDataAuth);
            extras.putSerializable("datakolektor", bravolio);
            extras.putSerializable("datakolektordetail", bravolioDetail);

            Intent intent = new Intent("com.alvalix.ppob.bravolio.BravolioDetailManagerActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtras(extras);
            resultLauncher.launch(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Row i gets id i, a label of "i+1. nomor_id" and the product description as its value. For
     * example, the second entry with nomor_id 555 becomes id 1 labelled "2. 555". An empty list
     * leaves the rows and the count label unchanged.
     */
    public final void showBravolioDetails(List<DataBravolioDetail> itemList) {
        try {
            if (!itemList.isEmpty()) {
                List<EditableItem> list = new ArrayList<>();
                int size = itemList.size();
                DataBravolioDetail detail;
                EditableItem item;
                for (int i = 0; i < size; i++) {
                    detail = itemList.get(i);
                    item = new EditableItem(i, ((i+1) + ". " + detail.getNomor_id()), detail.getProduct_description(), true, false);
                    list.add(item);
                }
                super.updateChangeAllListData(list);
                infoLabel.setText("Jumlah pelanggan : " + size);
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * Linear scan of PRODUCT_TYPE_CODES; returns false when no code matches.
     */
    public final boolean isSupportedProductType(DataProductType dataProductType) {
        boolean result = false;
        for (String item : PRODUCT_TYPE_CODES) {
            if(dataProductType.getProduct_type().equals(item)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns at once if types are already loaded. Otherwise it shows the progress dialog, which
     * handleProductTypes dismisses, and keeps the request's subscription in mSubscription. On
     * failure it closes the dialog and unsubscribes.
     */
    public final void loadProductTypes() {
        if(!productTypes.isEmpty())
            return;
        try {
            showProgressDialog();
            ProductTypeRequest productTypeRequest = new ProductTypeRequest(mDataAuth);
            productTypeRequest.withContext(this);
            productTypeRequest.withListener(new IResponseMessageDataListener<List<DataProductType>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataProductType>> responseMessageData) {
                    handleProductTypes(responseMessageData);
                }
            });
            mSubscription = productTypeRequest.execute();
        } catch (Exception e) {
            dismissProgressDialog();
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Uses the same response-code rules as handleProductTypes but reports through a snackbar. On
     * success it clears the old rows, replaces bravolioDetails, renders the new entries, and only
     * then requests product types.
     */
    public final void handleBravolioResponse(ResponseMessageData<String> responseMessageData) {
        if(responseMessageData == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }
        if(!"00".equals(responseMessageData.getResponse_code())) {
            if(Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseMessageData.getResponse_code())) {
                super.doLogoutInvalidSession(this, responseMessageData.getResponse_message());
            } else {
                super.showSnackbarInfo(responseMessageData.getResponse_message());
            }
            return;
        }

        super.clearListData();

        List<DataBravolioDetail> details = parseBravolioDetails(responseMessageData.getResponse_data());
        bravolioDetails = details;

        showBravolioDetails(details);

        loadProductTypes();
    }

    /**
     * Acts only on RESULT_OK with data. A true "session" extra exits through onExit(true);
     * otherwise a true "doreload" extra collapses the search and reloads the list.
     */
    public final void registerResultLauncher() {
        try {
            resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult activityResult) {
                            int resultCode = activityResult.getResultCode();
                            Intent data = activityResult.getData();
                            if (resultCode == Activity.RESULT_OK) {
                                if(data != null) {
                                    boolean exit = data.getBooleanExtra("session", false);
                                    if(exit) {
                                        onExit(true);
                                    } else {
                                        boolean refresh = data.getBooleanExtra("doreload", false);
                                        if(refresh) {
                                            if(isSearchViewShow()) {
                                                doSearchViewCollapse();
                                            }
                                            reloadListData();
                                        }
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new non-cancelable dialog pinned to the bottom of the screen. The custom view is
     * set after show().
     */
    public final void showProgressDialog() {
        View progressView = LayoutInflater.from(this).inflate(R.layout.progressdialog_bottom_view,null);
        TextView progressText = progressView.findViewById(R.id.textProgress);
        progressText.setText("Initializing...");
        progressDialog = new ProgressDialog(this);
        // Placed after creation and before show so the window opens at the bottom.
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setContentView(progressView);
    }

    /**
     * The record's info string is read as the entry count the caller last saw. If it differs from
     * the current count, this activity's intent is returned as RESULT_OK with "doreload" true. For
     * example, info "5" with 6 entries after an add asks the caller to reload.
     */
    @Override
    public void onExit(boolean session) {
        if(bravolioDetails != null && dataBravolio != null) {
            int bravolio_detail_size = Integer.parseInt(dataBravolio.getInfo());
            if(bravolio_detail_size != bravolioDetails.size()) {
                Intent data = getIntent();
                data.putExtra("doreload", true);
                setResult(Activity.RESULT_OK, data);
            }
        }
        super.onExit(session);
        finish();
    }

    /**
     * Needs a working connection and a record. It clears the count label, the entries and the rows
     * before loading again, so stale rows never point at a replaced list.
     */
    @Override
    public void reloadListData() {
        if(!super.isConnectionOK()) return;
        if(dataBravolio == null) return;
        infoLabel.setText("");
        bravolioDetails.clear();
        super.clearListData();
        super.loadListData();
    }

    /**
     * Sends the record code as "bravolio_code"; the reply goes to handleBravolioResponse. If
     * building or starting the request throws, it shows a toast and unsubscribes.
     */
    @Override
    public void requestService() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bravolio_code", dataBravolio.getBravolio_code());
            BravolioDetailListService service = new BravolioDetailListService(mDataAuth);
            service.withContext(this);
            service.withParams(params);
            service.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> responseMessageData) {
                    handleBravolioResponse(responseMessageData);
                }
            });
            mSubscription = service.execute();
        } catch(Exception e) {
            System.out.println("requestService Exception : " + e.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Keeps items whose label or value contains the query, ignoring case. An empty query keeps
     * every item, since contains("") is true.
     */
    @Override
    public List<EditableItem> doFilterList(List<EditableItem> list, String strQuery) {
        String query = strQuery.toLowerCase();
        final List<EditableItem> filteredList = new ArrayList<>();
        for (EditableItem model : list) {
            final String title = model.getLabel().toLowerCase();
            final String descr = model.getValue().toLowerCase();
            if (title.contains(query) || descr.contains(query)) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }

    /**
     * The record is read before setupLayout because the header label uses it. The launcher is
     * registered during creation, as the Activity Result API requires registration before the
     * activity starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            dataBravolio = (DataBravolio) bundle.getSerializable("datakolektor");
        }
        setupLayout(R.layout.activity_bravolio_detail);
        registerResultLauncher();
    }


}
