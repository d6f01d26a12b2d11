/*
 * Collects and submits one detail entry under a parent record passed in by the calling screen. The
 * user picks a product type, picks a product of that type, enters an ID number and an optional
 * admin fee, confirms, and the entry goes to a save service. onCreate reads the extras, prefills
 * the form through setupView and registers the two lookup launchers. The touch and click listeners
 * open lookup screens whose results update the shared fields selectedProductType, productCode and
 * productDescription. Saving runs validateForm, then showConfirmDialog, saveDetail and
 * handleSaveResponse; on success the activity returns RESULT_OK with "doreload" set.
 */
package com.alvalix.ppob.bravolio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.bravolio.network.BravolioDetailSaveService;
import app.melsato.product.type.ProductType;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.bravolio.model.DataBravolioDetail;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class BravolioDetailManagerActivity extends RxAppCompatActivity {

    // data
    public List<DataProductType> productTypes = new ArrayList<>();
    /**
     * Set from the initial extras or from the type lookup result; validateForm and
     * launchProductMasterLookup refuse to go on while it is null.
     */
    public DataProductType selectedProductType;
    /**
     * Empty or null until a product is accepted from the product lookup; validateForm uses it as
     * the test that a product has been chosen.
     */
    public String productCode;
    public String productDescription;
    public DataBravolio bravolio;
    /**
     * Sent as the parent id of the saved entry; it is "0" unless an existing detail supplied its
     * own id in onCreate.
     */
    public String bravolioId;
    /**
     * Non-null only when an existing entry is being edited; setupView then prefills the form from
     * it instead of using the default type.
     */
    public DataBravolioDetail bravolioDetail;

    // views
    public ImageView productTypeIcon;
    public TextView productTypeLabel;
    public ImageView productTypeArrow;
    public TextView productNameLabel;
    public EditText nomorIdInput;
    public EditText adminInput;
    public Button saveButton;

    // launchers
    public ActivityResultLauncher<Intent> productTypeLauncher;
    public ActivityResultLauncher<Intent> productMasterLauncher;

    // ============================================================================================
    // Touch -> open type picker, on ACTION_UP only
    // ============================================================================================
    public final View.OnTouchListener productTypeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acting only on ACTION_UP makes one tap launch the lookup once, not once for each
            // DOWN or MOVE event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clearing focus from the ID field and hiding the keyboard first keeps the
                // keyboard from staying over the lookup screen.
                nomorIdInput.clearFocus();
                IntentHelper.hideSoftKeyboard(BravolioDetailManagerActivity.this);
                launchProductTypeLookup();
            }
            // Returning true consumes every event of the gesture, so the label's own default touch
            // handling never runs.
            return true;
        }
    };

    // ============================================================================================
    // Click -> open type picker via arrow
    // ============================================================================================
    public final View.OnClickListener productTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any exception from hiding the keyboard or launching is swallowed, so a tap on the
            // arrow does nothing in that case.
            try {
                nomorIdInput.clearFocus();
                IntentHelper.hideSoftKeyboard(BravolioDetailManagerActivity.this);
                launchProductTypeLookup();
            } catch (Exception e) {
                // do nothing
            }
        }
    };

    // ============================================================================================
    // Touch -> open product master picker, on ACTION_UP only
    // ============================================================================================
    public final View.OnTouchListener productNameTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same ACTION_UP rule as the type label; launchProductMasterLookup itself refuses to
            // open until a product type is set.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                nomorIdInput.clearFocus();
                IntentHelper.hideSoftKeyboard(BravolioDetailManagerActivity.this);
                launchProductMasterLookup();
            }
            return true;
        }
    };

    // ============================================================================================
    // Click -> validate and save
    // ============================================================================================
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only validation runs here; the actual save waits for the user to answer the
            // confirmation dialog opened by validateForm.
            IntentHelper.hideSoftKeyboard(BravolioDetailManagerActivity.this);
            validateForm();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Replaces the default empty list with the list given by the caller; that same list is
            // passed on to the type lookup screen.
            productTypes = (List<DataProductType>) b.getSerializable("producttypelist");
            bravolio = (DataBravolio) b.getSerializable("datakolektor");
            // Starts at "0" and is replaced only when an existing detail was passed, so a new
            // entry is saved with parent id "0".
            bravolioId = "0";
            bravolioDetail = (DataBravolioDetail) b.getSerializable("datakolektordetail");
            if (bravolioDetail != null) {
                bravolioId = bravolioDetail.getBravolio_id();
            }
        }

        // The extras must be read before this call, because setupView prefills the form from
        // bravolio, bravolioDetail and productTypes.
        setupView(R.layout.activity_bravolio_detail_manager);

        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why this happens in onCreate and not when a lookup is opened.
        registerResultLaunchers();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    public final void setupView(int resource) {
        super.setContentView(resource);
        super.initToolbar(true);

        TextView labelBravolio = (TextView) findViewById(R.id.labelkolektor);
        if (labelBravolio != null) {
            if (bravolio != null) {
                // Shows the parent record as "code - name", for example "K01 - Andi"; the label
                // stays unchanged when no parent was passed.
                labelBravolio.setText(bravolio.getBravolio_code() + " - " + bravolio.getBravolio_name());
            }
        }

        this.productTypeIcon = (ImageView) findViewById(R.id.iconproducttype);
        this.productTypeLabel = (TextView) findViewById(R.id.labelproducttype);
        this.productTypeLabel.setOnTouchListener(this.productTypeTouchListener);
        this.productTypeArrow = (ImageView) findViewById(R.id.iconproducttyperight);
        this.productTypeArrow.setOnClickListener(this.productTypeClickListener);

        this.productNameLabel = (TextView) findViewById(R.id.labelproductname);
        this.productNameLabel.setOnTouchListener(this.productNameTouchListener);

        this.nomorIdInput = (EditText) findViewById(R.id.textnomorid);
        this.adminInput = (EditText) findViewById(R.id.textadmin);

        this.saveButton = (Button) findViewById(R.id.buttonSave);
        this.saveButton.setOnClickListener(this.saveClickListener);

        // -----------------------------------------------------------------------------------------
        // Product types available
        // -----------------------------------------------------------------------------------------
        if (!this.productTypes.isEmpty()) {

            // ------------------------------------------------------------------------------------
            // initial set
            // ------------------------------------------------------------------------------------
            if (this.bravolioDetail != null) {
                // findProductTypeIndex returns 0 when the stored type is missing from the list, so
                // such an entry shows the first type in the list.
                int index = findProductTypeIndex(this.bravolioDetail.getProduct_type());
                this.selectedProductType = this.productTypes.get(index);
                this.productTypeLabel.setText(this.selectedProductType.getProduct_type());
                this.productTypeIcon.setImageResource(ProductType.fromCode(this.selectedProductType.getProduct_type()).getIconRes());

                this.productCode = this.bravolioDetail.getProduct_code();
                this.productDescription = this.bravolioDetail.getProduct_description();
                this.productNameLabel.setText(this.bravolioDetail.getProduct_name());

                // The fields are set one by one here, not through applyProductType, because that
                // method would clear the product and ID values just loaded.
                updateInputType(this.selectedProductType.getProduct_type());
                this.nomorIdInput.setHint(ProductType.fromCode(this.selectedProductType.getProduct_type()).getInputHint());
                this.nomorIdInput.setText(this.bravolioDetail.getNomor_id());
                // The stored fee is shown formatted; saveDetail turns the text back into a plain
                // number with toPlainNumber before sending it.
                this.adminInput.setText(StringUtils.formatNumber(bravolioDetail.getRp_admin_client()));
            } else {
                // PLN type as default set
                int index = findProductTypeIndex("PLN");
                // A new entry starts on the "PLN" type; if "PLN" is not in the list, the lookup
                // falls back to index 0, the first type.
                this.selectedProductType = this.productTypes.get(index);
                applyProductType(this.selectedProductType.getProduct_type());
            }
            // ------------------------------------------------------------------------------------
        }
        // -----------------------------------------------------------------------------------------
    }

    // ============================================================================================
    // Product type changed, reset product and update nomor Id input type and hint
    // ============================================================================================
    public final void applyProductType(String productType) {

        // update product type label and icon
        this.productTypeIcon.setImageResource(ProductType.fromCode(productType).getIconRes());
        // The label text is also the product type value that saveDetail sends, so it must be kept
        // in step with selectedProductType.
        this.productTypeLabel.setText(productType);

        // update product name
        if (!this.productNameLabel.isEnabled()) {
            this.productNameLabel.setEnabled(true);
        }
        // Clearing the product makes validateForm reject a save until a product of the new type is
        // picked, so a product from the old type is never kept.
        this.productCode = "";
        this.productDescription = "";
        this.productNameLabel.setText("");
        // The hint for the empty product label comes from the ProductType mapping for the new
        // type.
        this.productNameLabel.setHint(ProductType.fromCode(productType).getOperatorHint());

        // update the nomor Id input type
        updateInputType(productType);

        // update the nomor Id
        this.nomorIdInput.setText("");
        // The ID field is emptied because its input type and hint now follow the new product type.
        this.nomorIdInput.setHint(ProductType.fromCode(productType).getInputHint());
    }

    public final void saveDetail() {
        // Disabling the button blocks double submits while the request runs; it is enabled again
        // in handleSaveResponse or in the failure path below.
        this.saveButton.setEnabled(false);
        try {
            String admin = StringUtils.toPlainNumber(this.adminInput.getText().toString());
            if (StringUtils.isEmpty(admin)) {
                // A blank fee field is sent as "0" instead of an empty string.
                admin = "0";
            }

            // A new object is built on each save and the passed-in entry is left untouched; this
            // local shadows the field of the same name.
            DataBravolioDetail bravolioDetail = new DataBravolioDetail();
            bravolioDetail.setBravolio_id(this.bravolioId);
            bravolioDetail.setBravolio_kode(this.bravolio.getBravolio_code());
            bravolioDetail.setNomor_id(this.nomorIdInput.getText().toString());
            bravolioDetail.setProduct_code(this.productCode);
            // The product type and product name are read back from the label texts, not from
            // selectedProductType.
            bravolioDetail.setProduct_type(this.productTypeLabel.getText().toString());
            bravolioDetail.setProduct_name(this.productNameLabel.getText().toString());
            bravolioDetail.setProduct_description(this.productDescription);
            bravolioDetail.setRp_admin_client(admin);
            // Keterangan is always sent empty from this screen.
            bravolioDetail.setKeterangan("");
            BravolioDetailSaveService saveService = new BravolioDetailSaveService(mDataAuth);
            saveService.withContext(this);
            saveService.withDetail(bravolioDetail, false);
            saveService.withListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage responseMessage) {
                    handleSaveResponse(responseMessage);
                }
            });
            // The subscription is kept in the inherited mSubscription; the failure path below
            // calls doUnsubscribe on the base class.
            mSubscription = saveService.execute();

        } catch (Exception e) {
            saveButton.setEnabled(true);
            // Any exception while building or starting the request is reported as an unstable
            // network message, and the button is enabled again for a retry.
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Runs when the save service finishes and enables the save button again before any response
     * branch.
     */
    public final void handleSaveResponse(ResponseMessage responseMessage) {
        saveButton.setEnabled(true);
        if (responseMessage != null) {
            // Only response code "00" counts as success; every other code, or a null response,
            // leaves the user on the form.
            if ("00".equals(responseMessage.getResponse_code())) {
                UiMessages.showDialog(
                        BravolioDetailManagerActivity.this,
                        getText(R.string.bravolio_detail_manager_title_activity),
                        getText(R.string.bravolio_detail_manager_execute_success),
                        R.drawable.ic_check_circle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The launching intent is reused as the result, with "doreload"
                                // set to true so the caller can refresh, and the activity closes
                                // after the user presses OK.
                                Intent resultIntent = getIntent();
                                resultIntent.putExtra("doreload", true);
                                setResult(RESULT_OK, resultIntent);
                                onExit(false);
                            }
                        });
            } else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseMessage.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseMessage.getResponse_code())) {
                super.doLogoutInvalidSession(BravolioDetailManagerActivity.this, responseMessage.getResponse_message());
            } else {
                // Any other code shows the server's message as a toast.
                UiMessages.showLongToast(getApplicationContext(), responseMessage.getResponse_message());
            }
        } else {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
        }
    }

    // ============================================================================================
    // Update nomor Id input type for the product type
    // ============================================================================================
    public final void updateInputType(String productType) {
        try {
            // "PDAM" gets one input type for the ID field and every other type gets another; a
            // null type throws inside the try and leaves the input type unchanged.
            if (productType.equals("PDAM")) {
                this.nomorIdInput.setInputType(8199);
            } else {
                this.nomorIdInput.setInputType(12291);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    // ============================================================================================
    // Find product type index in the list of product type
    // ============================================================================================
    public final int findProductTypeIndex(String type) {
        // Linear scan that returns the first matching position, or 0 when there is no match or the
        // list is empty. For example, with [BPJS, PLN, PDAM], "PDAM" gives 2 and "TELKOM" gives 0.
        int index = 0;
        for (int i = 0; i < productTypes.size(); i++) {
            if (type.equals(productTypes.get(i).getProduct_type())) {
                index = i;
                break;
            }
        }
        return index;
    }

    // ============================================================================================
    // Register Launcher
    // ============================================================================================
    public final void registerResultLaunchers() {
        try {

            // select product type
            this.productTypeLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {

                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();

                            if (resultCode == RESULT_OK && data != null) {
                                // A "session" flag in the result means the lookup found the
                                // session expired, so this screen closes through onExit(true)
                                // instead of reading a selection.
                                boolean sessionExpired = data.getBooleanExtra("session", false);
                                if (sessionExpired) {
                                    onExit(true);
                                } else {
                                    DataProductType selectedData = (DataProductType) data.getSerializableExtra("producttype");
                                    if (selectedData != null) {
                                        // applyProductType runs only when the type actually
                                        // changes, so picking the current type again keeps the
                                        // chosen product and the typed ID.
                                        if (selectedProductType == null || !selectedData.getProduct_type().equals(selectedProductType.getProduct_type())) {
                                            selectedProductType = selectedData;
                                            applyProductType(selectedProductType.getProduct_type());
                                        }
                                    }
                                }
                            }
                        }

                    }
            );

            // select product
            this.productMasterLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {

                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();

                            if (resultCode == RESULT_OK && data != null) {
                                boolean sessionExpired = data.getBooleanExtra("session", false);
                                if (sessionExpired) {
                                    onExit(true);
                                } else {
                                    DataProductMaster selectedData = (DataProductMaster) data.getSerializableExtra("productmaster");
                                    if (selectedData != null) {
                                        // Products with is_price 1 or 2, or with code "99504", are
                                        // refused: the product fields are cleared and a toast says
                                        // these entries are only for monthly bills.
                                        if (selectedData.getIs_price() == 1 || selectedData.getIs_price() == 2 || selectedData.getProduct_code().equals("99504")) {
                                            productNameLabel.setText("");
                                            productCode = "";
                                            productDescription = "";
                                            UiMessages.showShortToast(getApplicationContext(), "Data pelanggan bravolio khusus untuk tagihan bulanan");
                                        } else {
                                            // An accepted product fills the name label, which
                                            // saveDetail sends as the product name, and the code
                                            // that validateForm checks for.
                                            productNameLabel.setText(selectedData.getProduct_name());
                                            productCode = selectedData.getProduct_code();
                                            productDescription = selectedData.getDescription();
                                        }
                                    }
                                }
                            }
                        }

                    }
            );

        } catch (Exception e) {
            // do nothing
        }
    }

    // ============================================================================================
    // Show Confirm Dialog
    // ============================================================================================
    public final void showConfirmDialog() {

        // -----------------------------------------------------------------------------------------
        // prepare custom view
        // -----------------------------------------------------------------------------------------
        View confirmationView = getLayoutInflater().inflate(R.layout.dialog_kolektordetail_konfirmasi_view, null);
        // The custom view shows a fixed prompt plus "TYPE : ID", for example "PLN : 12345678901";
        // selectedProductType is non-null here because validateForm checked it first.
        TextView textMessage = (TextView) confirmationView.findViewById(R.id.textMessage);
        textMessage.setText(R.string.bravolio_detail_manager_dialog_message_submit);
        TextView textContent = (TextView) confirmationView.findViewById(R.id.textContent);
        textContent.setText(this.selectedProductType.getProduct_type() + " : " + nomorIdInput.getText().toString());

        // -----------------------------------------------------------------------------------------
        // setup dialog
        // -----------------------------------------------------------------------------------------
        AlertDialog.Builder dialog = new AlertDialog.Builder(BravolioDetailManagerActivity.this);
        dialog.setTitle(R.string.bravolio_detail_manager_dialog_title_submit);
        dialog.setIcon(R.drawable.ic_help);
        dialog.setView(confirmationView);
        // The dialog cannot be dismissed by tapping outside it, so only Yes, which saves, or No,
        // which cancels, closes it.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveDetail();
            }
        });
        dialog.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        dialog.show();
    }

    // ============================================================================================
    // Validate Form
    // ============================================================================================
    public final void validateForm() {
        try {
            // When the connection check fails, this method returns without a message of its own.
            if (super.isConnectionOK()) {
                // The checks run in order: type, then product, then ID number, and stop at the
                // first failure, so the user sees one problem at a time.
                if (this.selectedProductType == null) {
                    UiMessages.showShortToast(getApplicationContext(), getString(R.string.trx_payment_promt_product_type));
                    return;
                }
                if (StringUtils.isEmpty(this.productCode)) {
                    UiMessages.showShortToast(getApplicationContext(), getString(R.string.trx_payment_promt_product_master));
                    return;
                }
                if (StringUtils.isEmpty(this.nomorIdInput.getText().toString())) {
                    // A missing ID is flagged on the field itself and focus moves there, while the
                    // other two checks use toasts.
                    this.nomorIdInput.setError("Invalid Nomor Id");
                    this.nomorIdInput.requestFocus();
                    return;
                }
                showConfirmDialog();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    // ============================================================================================
    // launch ProductType Lookup Activity
    // ============================================================================================
    public final void launchProductTypeLookup() {
        try {
            // The lookup screen is opened by action name and limited to this app's package, and
            // the result comes back through productTypeLauncher.
            Intent i = new Intent("com.alvalix.ppob.core.product.LookupProductTypeActivity");
            i.setPackage("com.alvalix.ppob");

            Bundle b = new Bundle();
            b.putSerializable("dataauth", mDataAuth);
            // The list is cast to Serializable to fit into the Bundle; the lookup offers these
            // types and sends the chosen one back under "producttype".
            b.putSerializable("producttypelist", (Serializable) this.productTypes);
            i.putExtras(b);

            this.productTypeLauncher.launch(i);
        } catch (Exception e) {
            // do nothing
        }
    }

    // ============================================================================================
    // launch ProductMaster Lookup Activity
    // ============================================================================================
    public final void launchProductMasterLookup() {

        // Products are listed per type, so the product lookup cannot open before a type is chosen.
        if (this.selectedProductType == null) {
            UiMessages.showShortToast(getApplicationContext(), getString(R.string.trx_payment_promt_product_type));
            return;
        }

        try {
            Intent i = new Intent("com.alvalix.ppob.core.product.LookupProductMasterActivity");
            i.setPackage("com.alvalix.ppob");

            Bundle b = new Bundle();
            b.putSerializable("dataauth", mDataAuth);
            // Only the selected type and the auth data are passed on; the lookup returns the
            // chosen product under "productmaster" to productMasterLauncher.
            b.putSerializable("producttype", this.selectedProductType);
            i.putExtras(b);

            this.productMasterLauncher.launch(i);
        } catch (Exception e) {
            // do nothing
        }
    }

}
