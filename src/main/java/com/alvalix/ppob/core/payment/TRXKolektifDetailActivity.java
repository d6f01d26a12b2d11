/*
 * Builds one item for a collective payment list and hands it back to the calling screen as a
 * BillItem. The user picks a product type, types a customer number, and picks a product, either
 * through a lookup screen or from the number's prefix. The user then either picks a price or runs
 * an inquiry that returns a bill. The selection lives in four fields, productType, productMaster,
 * productPrice and paymentBill, and the reset helpers cascade downward: a new type clears the
 * product, and a new product clears the price and the bill. Every lookup screen reports back
 * through a launcher registered in onCreate, and a "session" flag in any result closes the screen.
 */
package com.alvalix.ppob.core.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.payment.bill.BillItem;
import app.payment.service.InquiryService;
import app.melsato.product.type.ProductType;
import app.util.IntentHelper;
import app.util.JsonUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TerminalInfo;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.DataPaymentBill;
import com.alvalix.ppob.core.payment.model.TRXInquiryRequest;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.core.product.model.DataProductOperator;
import com.alvalix.ppob.core.product.model.DataProductPrice;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.customers.model.DataCustomer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity keeps no selection across recreation: all fields start empty and are filled again
 * from the launching intent's extras and from user actions.
 */
public class TRXKolektifDetailActivity extends RxAppCompatActivity {

    /**
     * View references are assigned in setContentLayout; every listener below assumes that method
     * has already run.
     */
    public ImageView	iconProductType;
    public TextView	labelProductType;
    public ImageView	iconProductTypeRight;
    public TextView	labelProductName;
    public EditText	nomorInput;
    public TextView	labelPrice;
    /**
     * Holds labelPriceInfo; it is hidden whenever the price or the labelled bill is cleared, and
     * shown again when a price or a bill is applied.
     */
    public LinearLayout layoutPriceInfo;
    public TextView	labelPriceInfo;
    /**
     * Holds either the selling price (is_price 1) or the client admin fee (other products), and
     * buildPaymentItem reads it with that meaning.
     */
    public EditText	adminPriceInput;
    //action
    public Button		buttonCancel;
    public Button		buttonAdd;
    /**
     * Customer lookup button; it is shown only while nomorInput has focus, through
     * nomorFocusListener.
     */
    public FloatingActionButton fabCustomer;
    //list
    public List<DataProductOperator> productOperators = new ArrayList<DataProductOperator>();
    /**
     * Replaced in onCreate by the "producttypelist" extra when extras exist; if the list stays
     * empty, setContentLayout leaves productType null.
     */
    public List<DataProductType> productTypes = new ArrayList<DataProductType>();
    //selected
    public DataProductType productType;
    /**
     * The chosen product. It is null when none is chosen, and most actions then stop with a
     * prompt; resetProductMaster sets it back to null.
     */
    public DataProductMaster productMaster;
    /**
     * The chosen price for is_price 1 and 2 products; it is cleared whenever the product changes.
     */
    public DataProductPrice productPrice;
    /**
     * The bill from the last successful inquiry or from the bill info screen; buildPaymentItem
     * needs it for any product whose is_price is not 1.
     */
    public DataPaymentBill paymentBill;
    //Launcher
    public ActivityResultLauncher<Intent> productTypeLauncher;
    /**
     * Each launcher is paired with one lookup screen, and its callback writes the matching
     * selection field.
     */
    public ActivityResultLauncher<Intent> productMasterLauncher;
    public ActivityResultLauncher<Intent> productPriceLauncher;
    public ActivityResultLauncher<Intent> paymentBillLauncher;
    public ActivityResultLauncher<Intent> customerLauncher;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both lists are read before setContentLayout runs, because that method chooses the
            // default product type from productTypes.
            productTypes = (List<DataProductType>) extras.getSerializable("producttypelist");
            productOperators = (List<DataProductOperator>) extras.getSerializable("productoperatorlist");
        }

        // Must come before registerActivityLaunchers only because the callbacks touch views;
        // registration itself has to happen during onCreate, before the activity is started.
        setContentLayout(R.layout.activity_trxkolektif_detail);
        registerActivityLaunchers();
    }
    /*
     * Activity Launcher *
     */
    public final void registerActivityLaunchers() {
        // Any exception during registration is swallowed, which leaves the failed launcher null;
        // the launch helpers then fail inside their own try blocks.
        try
        {
            // Product type result: a new type is applied only when its code differs from the
            // current one, so picking the same type again keeps the number and the product.
            productTypeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    int resultCode = result.getResultCode();
                    final Intent resultIntent = result.getData();
                    // Cancelled results and results without data are ignored, and the current
                    // selection stays as it was.
                    if (resultCode == RESULT_OK && resultIntent != null) {
                        // A true "session" extra means the child screen found the login invalid,
                        // so this screen exits with the session flag set instead of reading the
                        // data.
                        boolean isSessionLogin = resultIntent.getBooleanExtra("session", false);
                        if (isSessionLogin) {
                            onExit(true);
                            return;
                        }
                        DataProductType data = (DataProductType) resultIntent.getSerializableExtra("producttype");
                        if (data == null)
                            return;
                        // setProductTypeLabel runs only on a real change, and it clears the
                        // number, the product, the price and the bill.
                        if (productType == null || !data.getProduct_type().equals(productType.getProduct_type())) {
                            productType = data;
                            setProductTypeLabel(productType.getProduct_type());
                        }
                    }
                }
            });
            // Product result: a different product code replaces the product, and its name goes
            // straight into the label without the description suffix that selectProductMaster
            // adds.
            productMasterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    int resultCode = result.getResultCode();
                    final Intent resultIntent = result.getData();
                    if (resultCode == RESULT_OK && resultIntent != null) {
                        boolean isSessionLogin = resultIntent.getBooleanExtra("session", false);
                        if (isSessionLogin) {
                            onExit(true);
                            return;
                        }
                        DataProductMaster data = (DataProductMaster) resultIntent.getSerializableExtra("productmaster");
                        if (data == null)
                            return;
                        if ((productMaster == null) || !data.getProduct_code().equals(productMaster.getProduct_code())) {
                            productMaster = data;
                            labelProductName.setText(productMaster.getProduct_name());
                            // The old price and bill belonged to the previous product, so both are
                            // dropped; clearPaymentBill(true) also blanks the price labels.
                            clearProductPrice();
                            clearPaymentBill(true);
                        }
                    }
                }
            });
            // Price result: a non-null price goes to applyProductPrice, which may go on to an
            // inquiry for is_price 2 products.
            productPriceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    int resultCode = result.getResultCode();
                    final Intent resultIntent = result.getData();
                    if (resultCode == RESULT_OK && resultIntent != null) {
                        boolean isSessionLogin = resultIntent.getBooleanExtra("session", false);
                        if (isSessionLogin) {
                            onExit(true);
                            return;
                        }
                        DataProductPrice data = (DataProductPrice) resultIntent.getSerializableExtra("productprice");
                        if (data != null)
                            applyProductPrice(data);
                    }
                }
            });
            // Bill info result: the returned bill, possibly with an edited admin fee, is shown
            // through showPaymentBill.
            paymentBillLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    int resultCode = result.getResultCode();
                    final Intent resultIntent = result.getData();
                    if (resultCode == RESULT_OK && resultIntent != null) {
                        boolean isSessionLogin = resultIntent.getBooleanExtra("session", false);
                        if (isSessionLogin) {
                            onExit(true);
                            return;
                        }
                        DataPaymentBill data = (DataPaymentBill) resultIntent.getSerializableExtra("paymentbill");
                        if (data != null)
                            showPaymentBill(data);
                    }
                }
            });
            // Customer result: the customer's number replaces the typed one only when it differs,
            // because setNomorText fires the text watcher and may switch the detected product.
            customerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    int resultCode = result.getResultCode();
                    final Intent resultIntent = result.getData();
                    if (resultCode == RESULT_OK && resultIntent != null) {
                        boolean isSessionLogin = resultIntent.getBooleanExtra("session", false);
                        if (isSessionLogin) {
                            onExit(true);
                            return;
                        }
                        DataCustomer data = (DataCustomer) resultIntent.getSerializableExtra("datacustomer");
                        if (data == null)
                            return;
                        String curNomor = nomorInput.getText().toString();
                        String newNomor = data.getNomor_info();
                        if (!curNomor.equals(newNomor))
                            setNomorText(newNomor);
                    }
                }
            });
        }
        catch (Exception ex) {}
    }
    /*
     * InitializeContent *
     */
    public final void setContentLayout(int contentLayout) {
        setContentView(contentLayout);
        // Toolbar setup comes from the base activity; true is passed as its flag.
        initToolbar(true);

        iconProductType		= (ImageView) findViewById(R.id.iconproducttype);
        labelProductType	= (TextView) findViewById(R.id.labelproducttype);
        // The product type can be changed either by touching this label or by tapping the icon on
        // its right, and both paths run launchProductTypeLookupAction.
        labelProductType.setOnTouchListener(productTypeTouchListener);

        iconProductTypeRight = (ImageView) findViewById(R.id.iconproducttyperight);
        iconProductTypeRight.setOnClickListener(iconRightClickListener);
        nomorInput = (EditText) findViewById(R.id.textnomorid);
        // Tapping the number field clears the error that buildPaymentItem set on it.
        nomorInput.setOnClickListener(clearErrorListener);
        // The watcher, not a button, is what detects the product for phone-like types as the user
        // types.
        nomorInput.addTextChangedListener(nomorTextWatcher);
        nomorInput.setOnEditorActionListener(nomorEditorActionListener);
        nomorInput.setOnFocusChangeListener(nomorFocusListener);

        labelProductName = (TextView) findViewById(R.id.labelproductname);
        labelProductName.setOnTouchListener(productNameTouchListener);

        labelPrice = (TextView) findViewById(R.id.labelprice);
        labelPrice.setOnTouchListener(priceTouchListener);
        layoutPriceInfo = (LinearLayout) findViewById(R.id.layout_price_info);
        // The price info row starts hidden and appears only once a price or a bill is applied.
        if (layoutPriceInfo != null)
            layoutPriceInfo.setVisibility(View.GONE);
        labelPriceInfo = (TextView) findViewById(R.id.labelpriceinfo);
        adminPriceInput = (EditText) findViewById(R.id.textadmin_hargajual);
        adminPriceInput.setOnEditorActionListener(adminEditorActionListener);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(cancelClickListener);
        buttonAdd = (Button) findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(addClickListener);
        //search customer
        fabCustomer = (FloatingActionButton)findViewById(R.id.fabcustomer);
        // The customer button is optional in the layout; when present it starts hidden until the
        // number field gains focus.
        if (fabCustomer != null)
        {
            fabCustomer.setOnClickListener(customerClickListener);
            fabCustomer.setVisibility(View.GONE);
        }
        // With no product types there is no default, so productType stays null and the lookups
        // prompt the user to pick a type.
        if (productTypes.isEmpty())
            return;
        //init data product Type
        int curProductTypeIndx	= findProductTypeIndex("PLN");
        // findProductTypeIndex returns 0 when the hard-coded default code is absent, so the first
        // listed type is used instead.
        productType = productTypes.get(curProductTypeIndx);
        setProductTypeLabel(productType.getProduct_type());
    }
    /**
     * Linear search for the first type whose code equals the argument; it returns 0 both for a
     * match at the head and for no match. For types [A, B, C], "B" gives 1 and "Z" gives 0.
     * Callers must make sure the list is not empty before using the index.
     */
    public final int findProductTypeIndex(String productType) {
        int selectIndx = 0;
        for (int i = 0; i < productTypes.size(); i++) {
            if (productType.equals(productTypes.get(i).getProduct_type())) {
                selectIndx = i;
                break;
            }
        }
        return selectIndx;
    }
    /**
     * The label is set first, then the product is reset, and then the builder clears the number
     * field, which fires nomorTextWatcher with the new type already in place.
     */
    public final void setProductTypeLabel(String productTypeStr) {
        labelProductType.setText(productTypeStr);
        resetProductMaster(true);
        setProductTypeBuilder(productTypeStr);
    }
    /**
     * Every hint and the icon come from ProductType.fromCode for the type code; if the code is
     * unknown, the exception is swallowed and the remaining hints keep their old values.
     */
    public final void setProductTypeBuilder(String productTypeStr) {
        try {
            iconProductType.setImageResource(ProductType.fromCode(productTypeStr).getIconRes());
            setNomorInputType(productTypeStr);
            // Clearing the number fires the watcher's afterTextChanged, which also resets the
            // product.
            nomorInput.setText("");
            nomorInput.setHint(ProductType.fromCode(productTypeStr).getInputHint());
            labelProductName.setHint(ProductType.fromCode(productTypeStr).getOperatorHint());
            labelPrice.setHint(ProductType.fromCode(productTypeStr).getNominalHint());
            adminPriceInput.setHint(ProductType.fromCode(productTypeStr).getAdminHint());
        }
        catch (Exception ex) {}
    }
    /**
     * Picks one raw input-type flag value for one type code and another for every other code; the
     * values are Android InputType bit sets.
     */
    public final void setNomorInputType(String productTypeStr) {
        try {
            //raw input type flags
            if (productTypeStr.equals("PDAM"))
                nomorInput.setInputType(8199);
            else
                nomorInput.setInputType(12291);
        }
        catch (Exception ex) {}
    }
    /**
     * Does nothing when no product is set, so the price and the bill are left alone in that case.
     * isResetPrice false keeps the price and the bill while only the product is swapped.
     */
    public final void resetProductMaster(boolean isResetPrice) {
        if (productMaster == null)
            return;
        //nullable
        productMaster = null;
        // selectProductMaster disables the label after a product is detected from the prefix, and
        // this re-enables it so the user can pick a product by hand again.
        if (!labelProductName.isEnabled())
            labelProductName.setEnabled(true);
        labelProductName.setText("");
        if (isResetPrice) {
            clearProductPrice();
            clearPaymentBill(true);
        }
    }
    /**
     * A no-op when no price is held; otherwise it blanks both price labels, hides the info row and
     * empties the admin or selling price input.
     */
    public final void clearProductPrice() {
        if (productPrice == null)
            return;
        //nullable product price
        productPrice = null;
        labelPrice.setText("");
        labelPriceInfo.setText("");
        layoutPriceInfo.setVisibility(View.GONE);
        adminPriceInput.setText("");
    }
    /**
     * Used to lock the form while an inquiry request is in flight and to unlock it when the
     * response arrives or the call fails.
     */
    public void enableActions(boolean isEnable) {
        try {
            labelProductType.setEnabled(isEnable);
            iconProductTypeRight.setEnabled(isEnable);
            iconProductTypeRight.setClickable(isEnable);
            labelProductName.setEnabled(isEnable);
            nomorInput.setEnabled(isEnable);
            labelPrice.setEnabled(isEnable);
            buttonCancel.setEnabled(isEnable);
            buttonAdd.setEnabled(isEnable);
            //customer lookup stays available
            fabCustomer.setEnabled(true);
            fabCustomer.setClickable(true);
        }
        catch (Exception ex) {
            // A missing view makes the remaining calls in the try block skip, and the exception is
            // printed to standard output.
            System.out.println("enableAction override error... " + ex.getMessage());
        }
    }
    /**
     * Called by the number watcher with the first four digits. A matching operator selects a
     * synthetic product, and no match resets the product. isDiffProductCode decides whether the
     * old price and bill survive.
     */
    public final void selectProductByPrefix(String productPrefix) {
        DataProductMaster data = findProductMasterByPrefix(productPrefix);
        if (data != null) {
            boolean isDiffProductCode = true;
            if (productMaster != null)
                isDiffProductCode = !data.getProduct_code().equals(productMaster.getProduct_code());
            selectProductMaster(data, isDiffProductCode);
        }
        else
            resetProductMaster(true);
    }
    /**
     * Returns a product built from the first operator whose prefix_no equals the argument exactly,
     * or null when none matches or the list is empty. The product type comes from productType, so
     * productType must be set before this is called.
     */
    public final DataProductMaster findProductMasterByPrefix(String productPrefix) {
        if (productOperators.isEmpty())
            return null;
        DataProductMaster data = null;
        int operatorSize = productOperators.size();
        for (int i = 0; i < operatorSize; i++) {
            DataProductOperator operator = productOperators.get(i);
            if (!operator.getPrefix_no().equals(productPrefix))
                continue;
            //build product master from the operator matching the prefix
            data = new DataProductMaster();
            // A product found by prefix is always priced through the price lookup (is_price 1) and
            // accepts numbers from 8 to 15 characters long.
            data.setIs_price(1);
            data.setProduct_type(productType.getProduct_type());
            data.setProduct_name(operator.getProduct_name());
            data.setProduct_code(operator.getProduct_code());
            data.setDescription(operator.getProduct_operator());
            data.setId_minlength(8);
            data.setId_maxlength(15);
            data.setActive(1);
            break;
        }
        return data;
    }
    /**
     * Refines the product for one product code. It tries the first five digits, then the first
     * six, and keeps the first hit. For input "1234567" it looks up "12345" and then "123456". It
     * writes the field directly, without resetting the price or changing any label.
     */
    public final void autoDetectProductMaster() {
        try {
            String productPrefix	= nomorInput.getText().toString();
            DataProductMaster data;
            // Numbers shorter than five characters keep the product that selectProductMaster has
            // just set.
            if (productPrefix.length() >= 5) {
                data = findProductMasterByPrefix(productPrefix.substring(0, 5));
                if (data != null) {
                    productMaster = data;
                    return;
                }
            }
            if (productPrefix.length() >= 6) {
                data = findProductMasterByPrefix(productPrefix.substring(0, 6));
                if (data != null) {
                    productMaster = data;
                    return;
                }
            }
        }
        catch (Exception ex) {}
    }
    /**
     * Same refinement as above, but using the first five digits only.
     */
    public final void detectProductMasterByFivePrefix() {
        try {
            String productPrefix	= nomorInput.getText().toString();
            if (productPrefix.length() >= 5) {
                productPrefix = productPrefix.substring(0, 5);
                DataProductMaster data = findProductMasterByPrefix(productPrefix);
                if (data != null)
                    productMaster = data;
            }
        }
        catch (Exception ex) {}
    }
    /**
     * Resets first, because resetProductMaster nulls productMaster and would otherwise erase the
     * new one. Then it assigns the product and may refine it with a longer prefix for two specific
     * codes.
     */
    public final void selectProductMaster(DataProductMaster data, boolean isDiffProductCode) {
        resetProductMaster(isDiffProductCode);
        productMaster = data;
        // The refinement may replace productMaster, so the name and description below are read
        // after it.
        if ("17101".equals(productMaster.getProduct_code()))
            autoDetectProductMaster();
        else
        if ("17102".equals(productMaster.getProduct_code())) {
            detectProductMasterByFivePrefix();
        }
        String productMasterName = productMaster.getProduct_name();
        // The description is appended only when it differs from the name: name "X" with
        // description "Y" gives "X - Y", and equal values show just "X".
        if (!productMaster.getProduct_name().equals(productMaster.getDescription()))
            productMasterName += " - " + productMaster.getDescription();
        labelProductName.setText(productMasterName);
        // The label is disabled so the auto-detected product is not replaced by hand until the
        // number changes enough to reset it.
        labelProductName.setEnabled(false);
    }
    /**
     * Clears the old price first, then shows the new price's hpp_client and product_info.
     */
    public final void applyProductPrice(DataProductPrice data) {
        clearProductPrice();
        productPrice = data;
        labelPrice.setText(productPrice.getHpp_client());
        layoutPriceInfo.setVisibility(View.VISIBLE);
        labelPriceInfo.setText(productPrice.getProduct_info());
        if (productMaster != null) {
            // For is_price 2 products the price is only a first step, and a bill must follow:
            // either a new inquiry or the cached bill shown again.
            if (productMaster.getIs_price() == 2) {
                if (paymentBill == null)
                    submitInquiry();
                else
                    launchPaymentBillInfo(paymentBill);
            }
        }
    }
    /*
     * Show Inquiry / Payment Bill *
     */
    public final void submitInquiry() {
        try
        {
            // The form stays locked until handleInquiryResponseData or the catch block unlocks it.
            enableActions(false);
            String terminalInfo	= TerminalInfo.getTerminalInfo(this);
            String nomorIdSubmit	= nomorInput.getText().toString();
            // The same digits-only value is sent as both nomor_id and id_pelanggan.
            nomorIdSubmit			= StringUtils.toPlainNumber(nomorIdSubmit);
            TRXInquiryRequest request = new TRXInquiryRequest();
            request.setTerminal_info(terminalInfo);
            request.setNomor_id(nomorIdSubmit);
            request.setId_pelanggan(nomorIdSubmit);
            request.setProduct_code(productMaster.getProduct_code());
            request.setProduct_type(productMaster.getProduct_type());
            // mDataAuth comes from the base activity; its user name is sent as bravolio_code.
            request.setBravolio_code(mDataAuth.getUser_name());
            // The price code goes into the request only for is_price 2 products that already hold
            // a price.
            if (productMaster.getIs_price() == 2) {
                if (productPrice != null)
                    request.setPrice_code(productPrice.getPrice_code());
            }
            InquiryService service = new InquiryService(mDataAuth);
            service.withContext(this);
            service.withRequest(request);
            // The listener's onFinish routes every outcome, including a null response, into
            // handleInquiryResponseData.
            service.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> data)
                {
                    handleInquiryResponseData(data);
                }
            });
            // The subscription is kept in the base activity's field so the base class can
            // unsubscribe it later.
            mSubscription = service.execute();
        }
        catch (Exception ex)
        {
            //service failed
            enableActions(true);
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            // The base class unsubscribes so that no partial subscription outlives the failure.
            super.doUnsubscribe();
        }
    }
    public final void handleInquiryResponseData(ResponseMessageData<String> data) {
        // The form is unlocked before any outcome is handled, so it never stays locked after a
        // response.
        enableActions(true);
        if (data == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }
        // Response code "00" is success; the bill is parsed and, if parsing yields a bill, shown
        // on the bill info screen.
        if ("00".equals(data.getResponse_code())) {
            paymentBill = parseInquiryBill(data.getResponse_data());
            if (paymentBill != null) {
                launchPaymentBillInfo(paymentBill);
            }
        } else {
            // HTTP 401 and 403 codes, compared as strings, mean the session is invalid, and the
            // base class logs out with the server message.
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(data.getResponse_code()) || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(data.getResponse_code())) {
                super.doLogoutInvalidSession(this, data.getResponse_message());
            }
            else if (Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(data.getResponse_code())) {
                UiMessages.showDialog(this,
                        getText(R.string.trxkolektif_detail_inquiry_dialog_title_execute),
                        getString(R.string.trxkolektif_detail_inquiry_timeout_message),
                        R.drawable.ic_error,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
            } else {
                UiMessages.showDialog(this,
                        getText(R.string.trxkolektif_detail_inquiry_dialog_title_execute),
                        data.getResponse_message(),
                        R.drawable.ic_error,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
            }
            // After any failure, an is_price 2 product drops its price and any bill, so the next
            // attempt starts from the price lookup.
            if (productMaster.getIs_price() == 2) {
                clearProductPrice();
                clearPaymentBill(true);
            }
        }
    }
    /**
     * Parses the inquiry JSON into a new bill tagged with the current product's code and type.
     * Each key is read with a JsonUtils helper chosen per field: getStringOrZero for amounts and
     * getStringOrEmpty for text.
     */
    public final DataPaymentBill parseInquiryBill(String responseData) {
        DataPaymentBill responseBill = null;
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // A response that is not a JSON object fails the cast; the catch shows a toast, and
            // null is returned because the bill has not been created yet.
            JsonObject datamessage = (JsonObject) parser.parse(responseData);
            String jsonData = datamessage.toString();
            responseBill = new DataPaymentBill();
            responseBill.setProduct_code(productMaster.getProduct_code());
            responseBill.setProduct_type(productMaster.getProduct_type());
            // The object is written back to text and read again through Gson; the fields are then
            // read from this second copy.
            JsonObject jobject = gson.fromJson(jsonData, JsonObject.class);
            JsonElement product_info		= jobject.get("product_info");
            JsonElement inquiry_id			= jobject.get("inquiry_id");
            JsonElement cashback_fee		= jobject.get("cashback_fee");
            JsonElement nomor_id			= jobject.get("nomor_id");
            JsonElement no_invoice		= jobject.get("no_invoice");
            JsonElement nama				= jobject.get("nama");
            JsonElement rp_tag				= jobject.get("rp_tag");
            // The JSON key "rp_admin" fills the bill's admin bank fee, not the client admin fee.
            JsonElement rp_admin_bank		= jobject.get("rp_admin");
            JsonElement rp_total			= jobject.get("rp_total");
            JsonElement blth_tag			= jobject.get("blth_tag");
            JsonElement lbr_tag				= jobject.get("lbr_tag");
            JsonElement tarif_daya		= jobject.get("tarif_daya");
            JsonElement st_meter			= jobject.get("st_meter");
            JsonElement kwh_tag			= jobject.get("kwh");
            JsonElement rp_subsidi			= jobject.get("rp_subsidi");
            JsonElement rp_materai		= jobject.get("rp_materai");
            JsonElement rp_ppn				= jobject.get("rp_ppn");
            JsonElement rp_ppj				= jobject.get("rp_ppj");
            JsonElement rp_angsuran		= jobject.get("rp_angsuran");
            JsonElement rp_denda			= jobject.get("rp_denda");
            JsonElement rp_bbn_pokok		= jobject.get("rp_bbn_pokok");
            JsonElement rp_pkb_pokok		= jobject.get("rp_pkb_pokok");
            JsonElement rp_swd_pokok		= jobject.get("rp_swd_pokok");
            JsonElement rp_bbn_denda		= jobject.get("rp_bbn_denda");
            JsonElement rp_pkb_denda		= jobject.get("rp_pkb_denda");
            JsonElement rp_swd_denda		= jobject.get("rp_swd_denda");
            JsonElement rp_admin_stnk		= jobject.get("rp_admin_stnk");
            JsonElement rp_admin_tnkb		= jobject.get("rp_admin_tnkb");
            JsonElement rp_lain			= jobject.get("rp_lain");
            JsonElement periode			= jobject.get("periode");
            JsonElement kode_pemda		= jobject.get("kode_pemda");
            JsonElement pemda				= jobject.get("pemda");
            JsonElement kecamatan		= jobject.get("kecamatan");
            JsonElement kelurahan		= jobject.get("kelurahan");
            JsonElement alamat				= jobject.get("alamat");
            JsonElement kode_pos			= jobject.get("kode_pos");
            JsonElement luas_tanah		= jobject.get("luas_tanah");
            JsonElement luas_gedung		= jobject.get("luas_gedung");
            JsonElement jatuh_tempo		= jobject.get("jatuh_tempo");
            JsonElement no_registrasi		= jobject.get("no_registrasi");
            JsonElement tgl_registrasi	= jobject.get("tgl_registrasi");
            JsonElement no_pol			= jobject.get("no_pol");
            JsonElement angsuran_ke		= jobject.get("angsuran_ke");
            JsonElement min_pay			= jobject.get("min_pay");
            JsonElement max_pay			= jobject.get("max_pay");
            JsonElement no_rangka			= jobject.get("no_rangka");
            JsonElement no_mesin			= jobject.get("no_mesin");
            JsonElement milik_nama		= jobject.get("milik_nama");
            JsonElement merek_kb			= jobject.get("merek_kb");
            JsonElement model_kb			= jobject.get("model_kb");
            JsonElement tahun_buatan		= jobject.get("tahun_buatan");
            JsonElement tgl_pajak			= jobject.get("tgl_pajak");
            JsonElement nomor_identitas	= jobject.get("nomor_identitas");
            JsonElement jumlah_bulan		= jobject.get("jumlah_bulan");
            JsonElement jumlah_peserta	= jobject.get("jumlah_peserta");
            JsonElement info_peserta		= jobject.get("info_peserta");
            responseBill.setProduct_info(JsonUtils.getStringOrEmpty(product_info));
            responseBill.setInquiry_id(JsonUtils.getStringOrEmpty(inquiry_id));
            responseBill.setRp_cashback_fee(JsonUtils.getStringOrZero(cashback_fee));
            responseBill.setNomor_id(JsonUtils.getStringOrEmpty(nomor_id));
            responseBill.setNo_invoice(JsonUtils.getStringOrEmpty(no_invoice));
            responseBill.setNama(JsonUtils.getStringOrEmpty(nama));
            responseBill.setRp_tag(JsonUtils.getStringOrZero(rp_tag));
            responseBill.setRp_admin_bank(JsonUtils.getStringOrZero(rp_admin_bank));
            // The client admin fee always starts at "0"; it is set later from the admin input in
            // buildPaymentItem or by the bill info screen.
            responseBill.setRp_admin_client("0");
            responseBill.setRp_total(JsonUtils.getStringOrZero(rp_total));
            responseBill.setBlth_tag(JsonUtils.getStringOrEmpty(blth_tag));
            responseBill.setLbr_tag(JsonUtils.getStringOrZero(lbr_tag));
            responseBill.setTarif_daya(JsonUtils.getStringOrEmpty(tarif_daya));
            responseBill.setSt_meter(JsonUtils.getStringOrEmpty(st_meter));
            responseBill.setKwh(JsonUtils.getStringOrEmpty(kwh_tag));
            responseBill.setRp_subsidi(JsonUtils.getStringOrZero(rp_subsidi));
            responseBill.setRp_materai(JsonUtils.getStringOrZero(rp_materai));
            responseBill.setRp_ppn(JsonUtils.getStringOrZero(rp_ppn));
            responseBill.setRp_ppj(JsonUtils.getStringOrZero(rp_ppj));
            responseBill.setRp_angsuran(JsonUtils.getStringOrZero(rp_angsuran));
            responseBill.setRp_denda(JsonUtils.getStringOrZero(rp_denda));
            responseBill.setRp_bbn_pokok(JsonUtils.getStringOrZero(rp_bbn_pokok));
            responseBill.setRp_pkb_pokok(JsonUtils.getStringOrZero(rp_pkb_pokok));
            responseBill.setRp_swd_pokok(JsonUtils.getStringOrZero(rp_swd_pokok));
            responseBill.setRp_bbn_denda(JsonUtils.getStringOrZero(rp_bbn_denda));
            responseBill.setRp_pkb_denda(JsonUtils.getStringOrZero(rp_pkb_denda));
            responseBill.setRp_swd_denda(JsonUtils.getStringOrZero(rp_swd_denda));
            responseBill.setRp_admin_stnk(JsonUtils.getStringOrZero(rp_admin_stnk));
            responseBill.setRp_admin_tnkb(JsonUtils.getStringOrZero(rp_admin_tnkb));
            responseBill.setRp_lain(JsonUtils.getStringOrZero(rp_lain));
            responseBill.setPeriode(JsonUtils.getStringOrEmpty(periode));
            responseBill.setKode_pemda(JsonUtils.getStringOrEmpty(kode_pemda));
            responseBill.setPemda(JsonUtils.getStringOrEmpty(pemda));
            responseBill.setKecamatan(JsonUtils.getStringOrEmpty(kecamatan));
            responseBill.setKelurahan(JsonUtils.getStringOrEmpty(kelurahan));
            responseBill.setAlamat(JsonUtils.getStringOrEmpty(alamat));
            responseBill.setKode_pos(JsonUtils.getStringOrEmpty(kode_pos));
            responseBill.setLuas_tanah(JsonUtils.getStringOrEmpty(luas_tanah));
            responseBill.setLuas_gedung(JsonUtils.getStringOrEmpty(luas_gedung));
            responseBill.setJatuh_tempo(JsonUtils.getStringOrEmpty(jatuh_tempo));
            responseBill.setNo_registrasi(JsonUtils.getStringOrEmpty(no_registrasi));
            responseBill.setTgl_registrasi(JsonUtils.getStringOrEmpty(tgl_registrasi));
            responseBill.setNo_pol(JsonUtils.getStringOrEmpty(no_pol));
            responseBill.setAngsuran_ke(JsonUtils.getStringOrEmpty(angsuran_ke));
            responseBill.setMin_pay(JsonUtils.getStringOrEmpty(min_pay));
            responseBill.setMax_pay(JsonUtils.getStringOrEmpty(max_pay));
            responseBill.setNo_rangka(JsonUtils.getStringOrEmpty(no_rangka));
            responseBill.setNo_mesin(JsonUtils.getStringOrEmpty(no_mesin));
            responseBill.setMilik_nama(JsonUtils.getStringOrEmpty(milik_nama));
            responseBill.setMerek_kb(JsonUtils.getStringOrEmpty(merek_kb));
            responseBill.setModel_kb(JsonUtils.getStringOrEmpty(model_kb));
            responseBill.setTahun_buatan(JsonUtils.getStringOrEmpty(tahun_buatan));
            responseBill.setTgl_pajak(JsonUtils.getStringOrEmpty(tgl_pajak));
            responseBill.setNomor_identitas(JsonUtils.getStringOrEmpty(nomor_identitas));
            responseBill.setJumlah_bulan(JsonUtils.getStringOrEmpty(jumlah_bulan));
            responseBill.setJumlah_peserta(JsonUtils.getStringOrEmpty(jumlah_peserta));
            responseBill.setInfo_peserta(JsonUtils.getStringOrEmpty(info_peserta));
        } catch (Exception ex) {
            // If a setter throws after the bill was created, the bill is still returned with only
            // the fields set before the failure.
            UiMessages.showLongToast(getApplicationContext(), "PARSING RESPON FAILED");
        }
        // handleInquiryResponseData checks this value for null before launching the bill info
        // screen.
        return responseBill;
    }
    /**
     * Reads productMaster without a null check, so it relies on a product having been selected
     * before the bill info screen was opened.
     */
    public final void showPaymentBill(DataPaymentBill data) {
        if (productMaster.getIs_price() == 2)
        {
            // For is_price 2 products the price labels are kept, and the customer name is appended
            // to them. With price info "P" and name "N", the label becomes "P - N".
            clearPaymentBill(false);
            paymentBill = data;
            layoutPriceInfo.setVisibility(View.VISIBLE);
            String productInfo = labelPriceInfo.getText().toString();
            productInfo += " - " + paymentBill.getNama();
            labelPriceInfo.setText(productInfo);
        }
        else
        {
            // For other products the labels are cleared and then show the bill's rp_total and the
            // customer name.
            clearPaymentBill(true);
            paymentBill = data;
            layoutPriceInfo.setVisibility(View.VISIBLE);
            labelPrice.setText(paymentBill.getRp_total());
            labelPriceInfo.setText(paymentBill.getNama());
        }
        // An admin fee carried by the bill, for example one edited on the bill info screen, is
        // copied into the admin input so buildPaymentItem picks it up.
        if (!StringUtils.isEmpty(paymentBill.getRp_admin_client()))
            adminPriceInput.setText(paymentBill.getRp_admin_client());
    }
    /**
     * The visibility is changed only when it differs, and nothing happens when the layout has no
     * customer button.
     */
    public final void setFabVisibility(int visibility) {
        if (fabCustomer != null)
        {
            if (fabCustomer.getVisibility() != visibility)
                fabCustomer.setVisibility(visibility);
        }
    }
    /**
     * Opens the bill info screen through an action string limited to this app's package; its
     * result comes back to paymentBillLauncher and then to showPaymentBill.
     */
    public final void launchPaymentBillInfo(DataPaymentBill datainfo) {
        try
        {
            Intent intent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtra("datainfo", datainfo);
            paymentBillLauncher.launch(intent);
        }
        catch (Exception ex) {}
    }
    /**
     * Opens the customer lookup with the auth data; the selected customer's number comes back
     * through customerLauncher.
     */
    public final void launchCustomerLookupAction() {
        try
        {
            Intent intent = new Intent("com.alvalix.ppob.customers.LookupCustomerPaymentActivity");
            intent.setPackage("com.alvalix.ppob");
            intent.putExtra("dataauth", mDataAuth);
            customerLauncher.launch(intent);
        }
        catch (Exception ex) {}
    }
    /**
     * Strips the value to plain digits and, for the listed phone-like and wallet types, passes it
     * through PhoneUtils.normalizePhoneNumber. It reads productType without a null check.
     */
    public final void setNomorText(String value) {
        value = StringUtils.toPlainNumber(value);
        if (productType.getProduct_type().equals("PULSA")||
                productType.getProduct_type().equals("TELP")||
                productType.getProduct_type().equals("SMS")||
                productType.getProduct_type().equals("DATA")||
                productType.getProduct_type().equals("GOJEK")||
                productType.getProduct_type().equals("GRAB")||
                productType.getProduct_type().equals("OVO")||
                productType.getProduct_type().equals("DANA")||
                productType.getProduct_type().equals("LINKAJA")||
                productType.getProduct_type().equals("SHOPEE")||
                productType.getProduct_type().equals("BUKALAPAK")||
                productType.getProduct_type().equals("ISAKU")||
                productType.getProduct_type().equals("KASPRO")||
                productType.getProduct_type().equals("MAXIM"))
        {
            value = PhoneUtils.normalizePhoneNumber(value);
        }
        // Setting the text fires nomorTextWatcher, which may select a product by prefix or clear
        // the bill.
        nomorInput.setText(value);
        nomorInput.setError(null);
        // Requesting focus shows the customer button through nomorFocusListener and leaves the
        // cursor in the field.
        nomorInput.requestFocus();
    }
    /**
     * A product can only be chosen after a type, because the lookup is filtered by the type passed
     * in the bundle.
     */
    public final void launchProductMasterLookupAction() {
        if (productType == null) {
            UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_jenis_produk));
            return;
        }
        try
        {
            Intent intent = new Intent("com.alvalix.ppob.core.product.LookupProductMasterActivity");
            intent.setPackage("com.alvalix.ppob");
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataauth", mDataAuth);
            bundle.putSerializable("producttype", productType);
            intent.putExtras(bundle);
            productMasterLauncher.launch(intent);
        }
        catch (Exception ex) {}
    }
    /**
     * The full list of types is passed to the lookup screen, so the lookup does not need to fetch
     * it.
     */
    public final void launchProductTypeLookupAction() {
        try {
            Intent intent = new Intent("com.alvalix.ppob.core.product.LookupProductTypeActivity");
            intent.setPackage("com.alvalix.ppob");
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataauth", mDataAuth);
            bundle.putSerializable("producttypelist", (Serializable) productTypes);
            intent.putExtras(bundle);
            productTypeLauncher.launch(intent);
        }
        catch (Exception ex) {}
    }
    /**
     * Decides the next step from is_price: 1 opens the price lookup filtered by the detected
     * operator, 2 opens it unfiltered, and any other value goes to an inquiry, or to the cached
     * bill when one exists.
     */
    public final void handleNextAction() {
        if (productType == null) {
            UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_jenis_produk));
            return;
        }
        if (productMaster == null) {
            UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_nama_produk));
            return;
        }
        if (productMaster.getIs_price() == 1) {
            String operatorstr = detectOperatorName();
            launchProductPriceLookup(operatorstr);
        }
        else if (productMaster.getIs_price() == 2) {
            launchProductPriceLookup("");
        }
        else {
            if (paymentBill == null)
                submitInquiry();
            else
                launchPaymentBillInfo(paymentBill);
        }
    }
    /**
     * The operator name may be empty; the price lookup receives it unchanged under
     * "productoperatorstr".
     */
    public final void launchProductPriceLookup(String operatorstr) {
        try {
            Intent intent = new Intent("com.alvalix.ppob.core.product.LookupProductPriceActivity");
            intent.setPackage("com.alvalix.ppob");
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataauth", mDataAuth);
            bundle.putSerializable("productmaster", productMaster);
            bundle.putString("productoperatorstr", operatorstr);
            intent.putExtras(bundle);
            productPriceLauncher.launch(intent);
        } catch (Exception ex) {  }
    }
    /**
     * The listener returns true for every event so the label consumes all touches; only ACTION_UP
     * opens the lookup, which avoids a second launch on ACTION_DOWN.
     */
    public final View.OnTouchListener productTypeTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
                // Focus is dropped from both inputs before leaving, which also hides the customer
                // button through nomorFocusListener.
                nomorInput.clearFocus();
                adminPriceInput.clearFocus();
                launchProductTypeLookupAction();
            }
            return true;
        }
    };
    /**
     * Gives the same result as touching the type label, but through a click on the right-hand
     * icon.
     */
    public final View.OnClickListener iconRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
                nomorInput.clearFocus();
                adminPriceInput.clearFocus();
                launchProductTypeLookupAction();
            } catch (Exception ex) {}
        }
    };
    /**
     * Shared click handler that removes any error shown on the clicked EditText.
     */
    public final View.OnClickListener clearErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText txt = (EditText)v;
            txt.setError(null);
        }
    };
    /*
     * ActionListener *
     */
    public final TextWatcher nomorTextWatcher = new TextWatcher() {
        // For phone-like types the first four characters select the product. For "1234567" the
        // prefix is "1234". One to three characters reset the product, and an empty field is
        // handled in afterTextChanged.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("onTextChanged called...."+s);
            if (productType == null)
                return;
            //TEL N SMS / PREFIX AUTO
            if (productType.getProduct_type().equals("PULSA")||
                    productType.getProduct_type().equals("TELP")||
                    productType.getProduct_type().equals("SMS")||
                    productType.getProduct_type().equals("DATA"))
            {
                //loop operator product name
                if (s.length() >= 4) {
                    // This runs on every keystroke after the fourth, and selectProductByPrefix
                    // keeps the price when the operator product is unchanged.
                    String productPrefix = s.toString().substring(0, 4);
                    selectProductByPrefix(productPrefix);
                }
                else if ((s.length() > 0) && (s.length() < 4))
                    resetProductMaster(true);
            }
            else {
                //reset payment bill
                if ((productMaster != null) && (productMaster.getIs_price() != 1)) {
                    // For other types, any edit to a number that already has a bill drops the
                    // bill, because the bill belongs to the old number; is_price 1 products have
                    // no bill to drop.
                    if (paymentBill != null)
                        clearPaymentBill(true);
                }
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        // An empty field resets the product together with its price and bill, whatever the type;
        // this also covers the clear done by setProductTypeBuilder.
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0)
                resetProductMaster(true);
        }
    };
    public final TextView.OnEditorActionListener nomorEditorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Enter or the IME done action hides the keyboard and drops focus, which in turn hides
            // the customer button.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
            {
                IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
                nomorInput.clearFocus();
                handled = true;
            }
            return handled;
        }
    };
    public final View.OnFocusChangeListener nomorFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The customer button is shown only while the number field has focus.
            int visibility = hasFocus ? View.VISIBLE : View.GONE;
            setFabVisibility(visibility);
        }
    };
    /**
     * Focus is dropped only from the admin input here; the number field keeps its focus state
     * while the lookup runs.
     */
    public final View.OnClickListener customerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
            adminPriceInput.clearFocus();
            launchCustomerLookupAction();
        }
    };
    /**
     * Touching the product name opens the product lookup on ACTION_UP. While the label is disabled
     * after auto-detection, touches do nothing.
     */
    public final View.OnTouchListener productNameTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
                nomorInput.clearFocus();
                adminPriceInput.clearFocus();
                launchProductMasterLookupAction();
            }
            return true;
        }
    };
    /**
     * Touching the price label is the form's main "next" step: it runs handleNextAction, which
     * picks a price, runs an inquiry or shows the bill.
     */
    public View.OnTouchListener priceTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
                nomorInput.clearFocus();
                adminPriceInput.clearFocus();
                handleNextAction();
            }
            return true;
        }
    };
    /**
     * Same keyboard handling as nomorEditorActionListener, applied to the admin or selling price
     * input.
     */
    public final TextView.OnEditorActionListener adminEditorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
            {
                IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
                adminPriceInput.clearFocus();
                handled = true;
            }
            return handled;
        }
    };
    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
            // Leaves without calling setResult here, so the caller gets whatever result was last
            // set, if any.
            onExit(false);
        }
    };
    public final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The keyboard is hidden before validation, so toasts and field errors stay visible.
            IntentHelper.hideSoftKeyboard(TRXKolektifDetailActivity.this);
            //back to prev
            BillItem inputpaymentInfoKoleksiData = buildPaymentItem();
            // When buildPaymentItem returns null, it has already shown the reason and the screen
            // stays open.
            if (inputpaymentInfoKoleksiData != null) {
                // The launching intent is reused as the result, so the caller receives its own
                // extras back along with the new item.
                Intent dataIntent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("datapaymentkolektif", inputpaymentInfoKoleksiData);
                dataIntent.putExtras(bundle);
                setResult(RESULT_OK, dataIntent);
                onExit(false);
            }
        }
    };
    /*
     * Action Builder *
     */
    public final String detectOperatorName() {
        String operatorName = "";
        try {
            if (productType.getProduct_type().equals("PULSA")||
                    productType.getProduct_type().equals("TELP")||
                    productType.getProduct_type().equals("SMS")||
                    productType.getProduct_type().equals("DATA")) {
                String nomor	= nomorInput.getText().toString();
                if (nomor.length() >= 4) {
                    if (productOperators.isEmpty())
                        return operatorName;
                    String productPrefix = nomor.substring(0, 4);
                    // productMaster is read without a null check; the only caller,
                    // handleNextAction, has already made sure it is set.
                    if (("17102".equals(productMaster.getProduct_code())) && (nomor.startsWith("08591")))
                        productPrefix = nomor.substring(0, 5);
                    int operatorSize = productOperators.size();
                    for (int i=0; i<operatorSize; i++) {
                        DataProductOperator data = productOperators.get(i);
                        if (data.getPrefix_no().equals(productPrefix)) {
                            operatorName = data.getProduct_operator();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {}
        return operatorName;
    }
    /**
     * Validates in a fixed order: type, number, product, and then either the price or the bill. At
     * the first failure it shows the reason and returns null; on success it returns an item ready
     * to send back to the caller.
     */
    public final BillItem buildPaymentItem() {
        try {
            BillItem data;
            if (productType == null) {
                UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_jenis_produk));
                return null;
            }
            if (StringUtils.isEmpty(nomorInput.getText().toString())) {
                nomorInput.setError(getString(R.string.trxkolektif_detail_promt_nomor_id));
                nomorInput.requestFocus();
                return null;
            }
            if (productMaster == null) {
                UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_nama_produk));
                return null;
            }
            String admin_pricestr	= adminPriceInput.getText().toString();
            String adminfeestr		= "0";
            String totalamountstr	= "0";
            if (productMaster.getIs_price() == 1) {
                if (productPrice == null) {
                    UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_nominal_harga));
                    return null;
                }
                // For priced products the input holds the selling price, and an empty input
                // defaults to the purchase price hpp_client.
                admin_pricestr = StringUtils.isEmpty(admin_pricestr) ? productPrice.getHpp_client() : admin_pricestr;
                admin_pricestr = StringUtils.toPlainNumber(admin_pricestr);
                //cek price is lower than pembelian
                BigDecimal beliAmount = new BigDecimal(StringUtils.toPlainNumber(productPrice.getHpp_client()));
                BigDecimal jualAmount = new BigDecimal(admin_pricestr);
                // The selling price may not be below the purchase price. With plain values 9000
                // against 10000, compareTo gives -1 and the item is rejected; 10000 against 10000
                // gives 0 and is accepted.
                int result	= jualAmount.compareTo(beliAmount);
                if (result < 0) {
                    UiMessages.showShortToast(getApplicationContext(), "HARGA JUAL HARUS >= HARGA BELI");
                    return null;
                }
                // For priced products the total is the selling price itself.
                totalamountstr = admin_pricestr;
            }
            else {
                if (paymentBill == null) {
                    UiMessages.showShortToast(getApplicationContext(), getString(R.string.trxkolektif_detail_promt_payment_bill));
                    return null;
                }
                //Payment Bill
                if (!StringUtils.isEmpty(admin_pricestr))
                    adminfeestr	= StringUtils.toPlainNumber(admin_pricestr);
            }
            data = new BillItem();
            data.setIsPrice(productMaster.getIs_price());
            data.setCustomerId(nomorInput.getText().toString());
            data.setProductCode(productMaster.getProduct_code());
            // The type and product name are read from the labels, so the item carries the text
            // shown on screen, including any " - description" suffix.
            data.setProductType(labelProductType.getText().toString());
            data.setProductName(labelProductName.getText().toString());
            String message;
            if (productMaster.getIs_price() == 1) {
                data.setSwitcherCode(productPrice.getSwitcher_code());
                data.setPriceCode(productPrice.getPrice_code());
                data.setNominal(productPrice.getNominal());
                // Priced products carry no separate admin fee, and their margin is the gap between
                // the purchase price and the total.
                data.setAdminFee("0");
                data.setPurchasePrice(productPrice.getHpp_client());
                data.setTotalAmount(StringUtils.formatAmount(totalamountstr, true, false));
                data.setBill(null);
                message = productPrice.getProduct_info();
            }
            else {
                data.setSwitcherCode("");
                data.setPriceCode("");
                data.setNominal("0");
                // The bill itself is updated with the admin fee, so the BillItem and the bill it
                // holds agree.
                if (!paymentBill.getRp_admin_client().equals(adminfeestr))
                    paymentBill.setRp_admin_client(adminfeestr);
                data.setAdminFee(adminfeestr);
                // The purchase price is derived from the bill total and its cashback fee through
                // subtractAmounts, and the total from the bill total and the client admin fee
                // through addAmounts.
                data.setPurchasePrice(StringUtils.subtractAmounts(paymentBill.getRp_total(), paymentBill.getRp_cashback_fee()));
                totalamountstr = StringUtils.addAmounts(paymentBill.getRp_total(), paymentBill.getRp_admin_client());
                data.setTotalAmount(StringUtils.formatAmount(totalamountstr, true, false));
                data.setBill(paymentBill);
                message = paymentBill.getNama();
            }
            data.setMessage(message);
            data.setMessageDetail("");
            return data;
        }
        catch (Exception ex) {
            // Any exception, for example a non-numeric price string reaching BigDecimal, ends up
            // as a toast and a null item.
            UiMessages.showShortToast(getApplicationContext(), "Failed : " + ex.getMessage());
            return null;
        }
    }
    /**
     * A no-op when no bill is held. isResetLabel false keeps the price labels for is_price 2
     * products, whose labels show the chosen price rather than the bill. The admin input is always
     * emptied when a bill is dropped.
     */
    public final void clearPaymentBill(boolean isResetLabel) {
        if (paymentBill == null)
            return;
        //nullable payment bill
        paymentBill = null;
        if (isResetLabel) {
            labelPrice.setText("");
            labelPriceInfo.setText("");
            layoutPriceInfo.setVisibility(View.GONE);
        }
        adminPriceInput.setText("");
    }
    @Override
    public void onExit(boolean session) {
        // The base class handles the session flag first; finish then closes this screen in every
        // case.
        super.onExit(session);
        finish();
    }
}
