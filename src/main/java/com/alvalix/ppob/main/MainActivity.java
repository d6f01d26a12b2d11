/*
 * Runs a payment form in which the user picks a product type, enters a customer number and then
 * picks or gets a product master, followed by either a price (is_price 1) or an inquired bill,
 * which for is_price 2 also needs a price first. The user then confirms a cash amount and a price
 * or payment request is sent. The selection lives in the inherited productType and in
 * productMaster, productPrice and paymentBill, and each clear method resets one of these layers
 * together with the labels it filled. Lookup screens start through result launchers registered in
 * onCreate, and their results come back through the apply and show methods. Network calls lock the
 * menu first, and their response handlers unlock it before branching on the response code.
 */
package com.alvalix.ppob.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import androidx.appcompat.app.AlertDialog;

import app.product.request.ProductTypeRequest;
import app.melsato.product.type.ProductType;
import app.payment.service.InquiryService;
import app.payment.service.PaymentPriceService;
import app.payment.service.PaymentService;
import app.util.IntentHelper;
import app.util.JsonUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TerminalInfo;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.DataPaymentBill;
import com.alvalix.ppob.core.payment.model.TRXInquiryRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentPriceRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentRequest;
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
import java.util.List;

public class MainActivity extends MainAppActivity {

    /**
     * View references bound in initViews. The listeners and clear methods dereference them without
     * null checks, so they may only run after initViews.
     */
    public ImageView productTypeIcon;
    public ImageView productTypeRightIcon;
    public EditText nomorIdInput;
    public LinearLayout priceInfoLayout;
    public TextView priceInfoLabel;
    public Button submitButton;
    public TextView productTypeLabel;
    public TextView productNameLabel;
    public TextView priceLabel;
    public EditText hargaJualInput;

    public FloatingActionButton customerFab;

    /**
     * Cash amount accepted in the confirm dialog. It is reset to zero by validateAndSubmit and
     * onResume, and read by updateChangeLabel once the result dialog is confirmed.
     */
    public BigDecimal paidAmount = BigDecimal.ZERO;
    public TextView paymentInfoLabel;

    /**
     * These three fields form a chain under productType. productPrice and paymentBill belong to
     * productMaster, and for is_price 2 the bill is inquired with the chosen price.
     * clearProductMaster, clearPriceInfo and clearPiutangAntar drop them from the top down.
     */
    public DataProductMaster productMaster;
    public DataProductPrice productPrice;
    public DataPaymentBill paymentBill;

    /**
     * Registered in registerActivityLaunchers during onCreate. Each one routes one lookup screen's
     * result back into this activity.
     */
    public ActivityResultLauncher<Intent> productTypeLauncher;
    public ActivityResultLauncher<Intent> productMasterLauncher;
    public ActivityResultLauncher<Intent> productPriceLauncher;
    public ActivityResultLauncher<Intent> paymentBillLauncher;
    public ActivityResultLauncher<Intent> customerLauncher;

    /**
     * Routes a tap on the price label by the master's is_price. A value of 1 opens the price list
     * filtered by the operator matched from the number prefix. A value of 2 opens it unfiltered,
     * and applyProductPrice then starts the inquiry. Both a type and a master are required; if
     * either is missing, a toast is shown and the method stops.
     */
    public final void proceedWithSelection() {
        if (productType == null) {
            UiMessages.showShortToast(
                    getApplicationContext(),
                    getString(R.string.trx_payment_promt_product_type)
            );
            return;
        }
        if (productMaster == null) {
            UiMessages.showShortToast(
                    getApplicationContext(),
                    getString(R.string.trx_payment_promt_product_master)
            );
            return;
        }
        if (productMaster.getIs_price() == 1) {
            openProductPriceLookup(lookupOperatorName());
        } else if (productMaster.getIs_price() == 2) {
            openProductPriceLookup("");
        } else if (paymentBill == null) {
            sendInquiryRequest();
        } else {
            openPaymentBillInfo(paymentBill);
        }
    }

    /**
     * Returns at once when no master is held, so clearPrice has no effect in that case. The name
     * label is re-enabled because applyProductMaster disables it for masters found from the number
     * prefix.
     */
    public final void clearProductMaster(boolean clearPrice) {
        if (productMaster == null) {
            return;
        }
        productMaster = null;
        if (!productNameLabel.isEnabled()) {
            productNameLabel.setEnabled(true);
        }
        productNameLabel.setText("");
        if (clearPrice) {
            clearPriceInfo();
            clearPiutangAntar(true);
        }
    }

    /**
     * Does nothing when no price is held, so labels filled by showPaymentBill alone are left as
     * they are. When a price is held, the price, the info text and hargaJualInput are emptied and
     * the info layout is hidden.
     */
    public final void clearPriceInfo() {
        if (productPrice == null) {
            return;
        }

        productPrice = null;

        priceLabel.setText("");
        priceInfoLabel.setText("");

        priceInfoLayout.setVisibility(View.GONE);

        hargaJualInput.setText("");
    }

    /**
     * With clearView false the price and info labels stay visible; applyProductPrice and
     * showPaymentBill use this for is_price 2, where those labels belong to the chosen price.
     * hargaJualInput is emptied in both cases, but only when a bill was held.
     */
    public final void clearPiutangAntar(boolean clearView) {
        if (paymentBill == null) {
            return;
        }
        paymentBill = null;

        // clear view
        if (clearView) {
            priceLabel.setText("");
            priceInfoLabel.setText("");

            priceInfoLayout.setVisibility(View.GONE);
        }

        hargaJualInput.setText("");
    }

    /**
     * Restores the type label after the loading hint. It shows the current type code, or an empty
     * text with the prompt hint when no type is chosen.
     */
    public final void resetProductTypeLabel() {
        if (productType == null) {
            productTypeLabel.setText("");
            productTypeLabel.setHint(R.string.trx_payment_promt_product_type);
        } else {
            productTypeLabel.setText(productType.getProduct_type());
        }
    }

    /**
     * Writes a number from the customer lookup into the field after StringUtils.toPlainNumber, and
     * for phone-based types also after PhoneUtils.normalizePhoneNumber. Setting the text fires
     * nomorIdTextWatcher, so for the four prefix-detected types the operator is detected again
     * from the new digits.
     */
    public final void setNomorIdTextFormatted(String textRaw) {
        String formatted = StringUtils.toPlainNumber(textRaw);

        // sendPriceRequest tests the same fourteen type codes. A code added to only one of the two
        // lists would show the number in one form here and send it in another.
        boolean isPhoneBased = productType != null && (
                productType.getProduct_type().equals("PULSA") ||
                        productType.getProduct_type().equals("TELP") ||
                        productType.getProduct_type().equals("SMS") ||
                        productType.getProduct_type().equals("DATA") ||
                        productType.getProduct_type().equals("GOJEK") ||
                        productType.getProduct_type().equals("GRAB") ||
                        productType.getProduct_type().equals("OVO") ||
                        productType.getProduct_type().equals("DANA") ||
                        productType.getProduct_type().equals("LINKAJA") ||
                        productType.getProduct_type().equals("SHOPEE") ||
                        productType.getProduct_type().equals("BUKALAPAK") ||
                        productType.getProduct_type().equals("ISAKU") ||
                        productType.getProduct_type().equals("KASPRO") ||
                        productType.getProduct_type().equals("MAXIM"));

        if (isPhoneBased) {
            formatted = PhoneUtils.normalizePhoneNumber(formatted);
        }

        // Any earlier validation error is removed. Requesting focus can show the customer button
        // through nomorIdFocusListener.
        nomorIdInput.setText(formatted);
        nomorIdInput.setError(null);
        nomorIdInput.requestFocus();
    }

    /**
     * Calls the inherited initView with the layout, then binds each view and attaches the listener
     * fields declared below. Those fields are assigned during construction, so they already exist
     * when onCreate reaches this method.
     */
    public final void initViews(int layoutId) {

        super.initView(layoutId);

        productTypeLabel = (TextView) findViewById(R.id.labelproducttype);
        productTypeLabel.setOnTouchListener(productTypeTouchListener);
        productTypeIcon = (ImageView) findViewById(R.id.iconproducttype);
        productTypeRightIcon = (ImageView) findViewById(R.id.iconproducttyperight);
        productTypeRightIcon.setOnClickListener(productTypeRightClickListener);

        nomorIdInput = (EditText) findViewById(R.id.textnomorid);
        nomorIdInput.setOnClickListener(nomorIdClickListener);
        nomorIdInput.addTextChangedListener(nomorIdTextWatcher);
        nomorIdInput.setOnEditorActionListener(nomorIdEditorListener);
        nomorIdInput.setOnFocusChangeListener(nomorIdFocusListener);

        productNameLabel = (TextView) findViewById(R.id.labelproductname);
        productNameLabel.setOnTouchListener(productNameTouchListener);

        priceLabel = (TextView) findViewById(R.id.labelprice);
        priceLabel.setOnTouchListener(priceTouchListener);

        priceInfoLayout = (LinearLayout) findViewById(R.id.layout_price_info);
        // The price info stays hidden until applyProductPrice or showPaymentBill makes it visible.
        if (priceInfoLayout != null) {
            priceInfoLayout.setVisibility(View.GONE);
        }
        priceInfoLabel = (TextView) findViewById(R.id.labelpriceinfo);

        hargaJualInput = (EditText) findViewById(R.id.textadmin_hargajual);
        hargaJualInput.setOnEditorActionListener(hargaJualEditorListener);

        submitButton = (Button) findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(submitClickListener);

        paymentInfoLabel = (TextView) findViewById(R.id.label_info_bayar);

        customerFab = (FloatingActionButton) findViewById(R.id.fabcustomer);
        if (customerFab != null) {
            customerFab.setOnClickListener(customerFabClickListener);
            // The customer button starts hidden and appears only while the number field has focus.
            customerFab.setVisibility(View.GONE);
        }

        LinearLayout layoutfooter = (LinearLayout) findViewById(R.id.layout_footer);
        if (layoutfooter != null) {
            layoutfooter.setOnClickListener(footerClickListener);
        }
    }

    /**
     * Acts only on ACTION_UP, so a tap opens the type list once. Returning true for every event
     * consumes the whole gesture, so the label's own touch handling never runs. The keyboard is
     * hidden and both inputs lose focus before the lookup starts.
     */
    public final View.OnTouchListener productTypeTouchListener =
            new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_UP:
                            IntentHelper.hideSoftKeyboard(MainActivity.this);
                            nomorIdInput.clearFocus();
                            hargaJualInput.clearFocus();
                            loadProductTypes();
                            break;

                    }

                    return true;
                }
            };

    /**
     * Does the same steps as the label's touch handler when the right-hand icon is clicked. Any
     * exception raised while loading is ignored.
     */
    public final View.OnClickListener productTypeRightClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                IntentHelper.hideSoftKeyboard(MainActivity.this);
                nomorIdInput.clearFocus();
                hargaJualInput.clearFocus();
                loadProductTypes();
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Tapping the field removes an error set by validateAndSubmit or setNomorIdTextFormatted.
     */
    public final View.OnClickListener nomorIdClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EditText edittext = (EditText) v;
            edittext.setError(null);
        }
    };

    /**
     * Keeps the selection in step with the number as it is typed. Emptying the field drops the
     * master and, through clearProductMaster(true), the price and bill as well.
     */
    public final TextWatcher nomorIdTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            int textlength = s.toString().length();
            if (textlength == 0) {
                clearProductMaster(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (productType == null) {
                return;
            }

            // For these four types the first four characters select the operator. For example,
            // typing a fifth digit calls findAndApplyOperator again with the same four-character
            // prefix; when the product code is unchanged, the master is reapplied without clearing
            // the price or bill. One to three characters clear the master, and an empty field is
            // handled in afterTextChanged.
            if (productType.getProduct_type().equals("PULSA")
                    || productType.getProduct_type().equals("TELP")
                    || productType.getProduct_type().equals("SMS")
                    || productType.getProduct_type().equals("DATA")) {

                if (s.length() >= 4) {
                    String prefix = s.toString();
                    prefix = prefix.substring(0, 4);    // hanya 4 digit
                    findAndApplyOperator(prefix);
                } else if ((s.length() > 0) && (s.length() < 4)) {
                    clearProductMaster(true);
                }

            } else {

                // For other types the master was picked by hand, so editing the number only drops
                // an inquired bill, and only for masters whose is_price is not 1, because that
                // bill was fetched for the previous number.
                if (productMaster != null) {
                    if ((productMaster.getIs_price() != 1) && (paymentBill != null)) {
                        clearPiutangAntar(true);
                    }
                }

            }
        }
    };

    /**
     * The Enter key or the IME done action hides the keyboard and clears focus, which also hides
     * the customer button through the focus listener. The listener returns true only in that case,
     * so other actions keep their default handling.
     */
    public final TextView.OnEditorActionListener nomorIdEditorListener
            = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                IntentHelper.hideSoftKeyboard(MainActivity.this);
                nomorIdInput.clearFocus();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * The customer button is visible exactly while the number field has focus, and
     * applyCustomerFabVisibility skips redundant updates.
     */
    public final View.OnFocusChangeListener nomorIdFocusListener
            = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            applyCustomerFabVisibility(hasFocus ? View.VISIBLE : View.GONE);

        }
    };

    /**
     * Opens the master list when the finger is lifted. Like the type label, it consumes every
     * touch event, and while applyProductMaster has the label disabled this listener is not
     * called.
     */
    public final View.OnTouchListener productNameTouchListener =
            new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_UP:
                            IntentHelper.hideSoftKeyboard(MainActivity.this);
                            nomorIdInput.clearFocus();
                            hargaJualInput.clearFocus();
                            openProductMasterLookup();
                            break;

                    }

                    return true;
                }
            };

    /**
     * Tapping the price label runs proceedWithSelection, which opens the price list, starts an
     * inquiry or reopens the held bill.
     */
    public View.OnTouchListener priceTouchListener =
            new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_UP:
                            IntentHelper.hideSoftKeyboard(MainActivity.this);
                            nomorIdInput.clearFocus();
                            hargaJualInput.clearFocus();
                            proceedWithSelection();
                            break;
                    }

                    return true;
                }
            };

    /**
     * Hides the keyboard and clears focus from hargaJualInput only, then opens the customer
     * lookup. The chosen number returns through customerLauncher.
     */
    public final View.OnClickListener customerFabClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            IntentHelper.hideSoftKeyboard(MainActivity.this);
            hargaJualInput.clearFocus();

            openCustomerLookup();
        }
    };

    public final View.OnClickListener footerClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Applies the same Enter and done handling as nomorIdEditorListener, but to hargaJualInput.
     */
    public final TextView.OnEditorActionListener hargaJualEditorListener
            = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                IntentHelper.hideSoftKeyboard(MainActivity.this);
                hargaJualInput.clearFocus();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Closes the keyboard and clears focus from both inputs before validating, so neither field
     * keeps editing focus behind the confirm dialog.
     */
    public final View.OnClickListener submitClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IntentHelper.hideSoftKeyboard(MainActivity.this);
            nomorIdInput.clearFocus();
            hargaJualInput.clearFocus();
            validateAndSubmit();
        }
    };

    /**
     * Registers five launchers, one per lookup screen. Each callback ignores results other than
     * RESULT_OK and results without data, and shows the session dialog when the "session" extra is
     * true. Otherwise it reads one serializable extra. This is called from onCreate because
     * AndroidX accepts registration only before the activity is started.
     */
    private void registerActivityLaunchers() {

        try {

            productTypeLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            final int resultCode = result.getResultCode();
                            final Intent data = result.getData();

                            if (resultCode != RESULT_OK) {
                                return;
                            }
                            if ((data == null)) {
                                return;
                            }

                            // A result from the type list can signal an expired session instead of
                            // carrying a type.
                            boolean islogout = data.getBooleanExtra("session", false);
                            if (islogout) {

                                showSessionExpiredDialog("Waktu session habis, Login kembali!");

                            } else {

                                DataProductType newprodtype = (DataProductType) data.getSerializableExtra("producttype");
                                if (newprodtype != null) {

                                    // Picking the current type again changes nothing. A new type
                                    // clears the master, price and bill, then applyProductType
                                    // resets the icon, hints and input type and empties the number
                                    // field.
                                    if ((productType == null) ||
                                            !newprodtype.getProduct_type().equals(productType.getProduct_type())) {

                                        productType = newprodtype;
                                        productTypeLabel.setText(productType.getProduct_type());

                                        clearProductMaster(true);

                                        applyProductType(productType.getProduct_type());

                                    }

                                }

                            }

                        }
                    }
            );

            productMasterLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            final int resultCode = result.getResultCode();
                            final Intent data = result.getData();

                            if (resultCode != RESULT_OK) {
                                return;
                            }
                            if ((data == null)) {
                                return;
                            }

                            boolean isDataSessionExpired = data.getBooleanExtra("session", false);
                            if (isDataSessionExpired) {

                                showSessionExpiredDialog("Waktu session habis, Login kembali!");

                            } else {

                                DataProductMaster newMaster = (DataProductMaster) data.getSerializableExtra("productmaster");
                                if (newMaster != null) {

                                    // Masters are compared by product_code, so picking the same
                                    // product again keeps the held price and bill, while a
                                    // different product drops both.
                                    if ((productMaster == null) ||
                                            !newMaster.getProduct_code().equals(productMaster.getProduct_code())) {

                                        productMaster = newMaster;
                                        productNameLabel.setText(productMaster.getProduct_name());

                                        clearPriceInfo();
                                        clearPiutangAntar(true);
                                    }

                                }

                            }

                        }
                    }
            );

            productPriceLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            final int resultCode = result.getResultCode();
                            final Intent data = result.getData();

                            if (resultCode != RESULT_OK) {
                                return;
                            }
                            if ((data == null)) {
                                return;
                            }

                            boolean isDataSessionExpired = data.getBooleanExtra("session", false);
                            if (isDataSessionExpired) {

                                showSessionExpiredDialog("Waktu session habis, Login kembali!");

                            } else {

                                // applyProductPrice decides whether the held bill is kept and, for
                                // is_price 2, starts the inquiry or reopens the bill.
                                DataProductPrice newPrice = (DataProductPrice) data.getSerializableExtra("productprice");
                                if (newPrice != null) {
                                    applyProductPrice(newPrice);
                                }

                            }

                        }
                    }
            );

            paymentBillLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            final int resultCode = result.getResultCode();
                            final Intent data = result.getData();

                            if (resultCode != RESULT_OK) {
                                return;
                            }
                            if ((data == null)) {
                                return;
                            }

                            boolean isDataSessionExpired = data.getBooleanExtra("session", false);
                            if (isDataSessionExpired) {

                                showSessionExpiredDialog("Waktu session habis, Login kembali!");

                            } else {

                                // The bill screen returns the bill the user confirmed, and
                                // showPaymentBill puts it on screen.
                                DataPaymentBill dataPaymentBill = (DataPaymentBill) data.getSerializableExtra("paymentbill");
                                if (dataPaymentBill != null) {
                                    showPaymentBill(dataPaymentBill);
                                }

                            }

                        }
                    }
            );

            customerLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            final int resultCode = result.getResultCode();
                            final Intent data = result.getData();

                            if (resultCode != RESULT_OK) {
                                return;
                            }
                            if ((data == null)) {
                                return;
                            }

                            boolean isDataSessionExpired = data.getBooleanExtra("session", false);
                            if (isDataSessionExpired) {

                                showSessionExpiredDialog("Waktu session habis, Login kembali!");

                            } else {

                                // Only a different number is written back, because setText fires
                                // the text watcher even when the text is the same, which would run
                                // operator detection again.
                                DataCustomer dataCustomer = (DataCustomer) data.getSerializableExtra("datacustomer");
                                if (dataCustomer != null) {
                                    String currentNomorId = nomorIdInput.getText().toString();
                                    String customerNomorInfo = dataCustomer.getNomor_info();
                                    if (!currentNomorId.equals(customerNomorInfo)) {
                                        setNomorIdTextFormatted(customerNomorInfo);
                                    }

                                }

                            }

                        }
                    }
            );

        } catch (Exception ex) {

        }

    }

    /**
     * Starts the master list for the current type through an implicit intent restricted to the
     * package set on it, passing the inherited mDataAuth and the type as extras. A type is
     * required. loadSaldoOnResume is cleared before each launch, both here and in the other open
     * methods.
     */
    public final void openProductMasterLookup() {

        if (productType == null) {
            UiMessages.showShortToast(
                    getApplicationContext(),
                    getString(R.string.trx_payment_promt_product_type)
            );
            return;
        }

        try {
            Intent inIntent = new Intent("com.alvalix.ppob.core.product.LookupProductMasterActivity");

            inIntent.setPackage("com.alvalix.ppob");

            // add params
            Bundle inBundle = new Bundle();
            inBundle.putSerializable("dataauth", mDataAuth);
            inBundle.putSerializable("producttype", productType);
            inIntent.putExtras(inBundle);

            loadSaldoOnResume = false;

            productMasterLauncher.launch(inIntent);

        } catch (Exception ex) {

        }

    }

    /**
     * Passes the cached productTypes list, cast to Serializable, together with mDataAuth.
     * loadProductTypes calls this once the list is non-empty, and the choice returns through
     * productTypeLauncher.
     */
    public final void openProductTypeLookup() {

        try {

            Intent intent = new Intent("com.alvalix.ppob.core.product.LookupProductTypeActivity");

            intent.setPackage("com.alvalix.ppob");

            Bundle bundle = new Bundle();
            bundle.putSerializable("dataauth", mDataAuth);
            bundle.putSerializable("producttypelist", (Serializable) productTypes);
            intent.putExtras(bundle);

            loadSaldoOnResume = false;

            productTypeLauncher.launch(intent);

        } catch (Exception ex) {

        }
    }

    /**
     * operatorStr is the name from lookupOperatorName for is_price 1, or an empty string for
     * is_price 2. It is sent next to the current master.
     */
    public final void openProductPriceLookup(String operatorStr) {
        try {
            Intent inIntent = new Intent("com.alvalix.ppob.core.product.LookupProductPriceActivity");
            inIntent.setPackage("com.alvalix.ppob");
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataauth", mDataAuth);
            bundle.putSerializable("productmaster", productMaster);
            bundle.putString("productoperatorstr", operatorStr);
            inIntent.putExtras(bundle);

            loadSaldoOnResume = false;

            productPriceLauncher.launch(inIntent);
        } catch (Exception ex) {

        }
    }

    /**
     * Only mDataAuth is passed, as a direct intent extra rather than through a Bundle.
     */
    public final void openCustomerLookup() {

        try {
            Intent inIntent = new Intent("com.alvalix.ppob.customers.LookupCustomerPaymentActivity");
            inIntent.setPackage("com.alvalix.ppob");

            // add params
            inIntent.putExtra("dataauth", mDataAuth);

            loadSaldoOnResume = false;

            customerLauncher.launch(inIntent);

        } catch (Exception ex) {

        }

    }

    /**
     * Puts a confirmed bill on screen and requires a held master. For is_price 2, the price label
     * from applyProductPrice stays and the customer name is appended to the info text, so info "X"
     * with nama "Y" becomes "X - Y". For other masters, the label shows rp_total and the info
     * shows the name alone.
     */
    public final void showPaymentBill(DataPaymentBill dataPaymentBill) {
        if (productMaster.getIs_price() == 2) {
            clearPiutangAntar(false);
            paymentBill = dataPaymentBill;

            priceInfoLayout.setVisibility(View.VISIBLE);
            String product_info = priceInfoLabel.getText().toString() + " - " + paymentBill.getNama();
            priceInfoLabel.setText(product_info);

        } else {
            clearPiutangAntar(true);
            paymentBill = dataPaymentBill;

            priceInfoLayout.setVisibility(View.VISIBLE);
            priceLabel.setText(paymentBill.getRp_total());
            priceInfoLabel.setText(paymentBill.getNama());
        }

        // A non-empty rp_admin_client on the bill is written into hargaJualInput after
        // clearPiutangAntar may have emptied it, so the admin amount reappears when a bill is
        // shown again.
        if (!StringUtils.isEmpty(paymentBill.getRp_admin_client())) {
            hargaJualInput.setText(paymentBill.getRp_admin_client());
        }
    }

    /**
     * Checks the type, the number, the master, and then the price or bill, in that order. It then
     * normalizes hargaJualInput, checks the number's length against the master's limits, and opens
     * the confirm dialog. Each failed check shows a toast or a field error and returns. For bill
     * products, however, the admin amount and total are written into paymentBill before the length
     * check runs.
     */
    public final void validateAndSubmit() {

        if (productType == null) {
            UiMessages.showShortToast(
                    getApplicationContext(),
                    getString(R.string.trx_payment_promt_product_type)
            );
            return;
        }

        String nomorIdstr = nomorIdInput.getText().toString();
        if (StringUtils.isEmpty(nomorIdstr)) {
            String error = "Ini nomor id";
            nomorIdInput.setError(error);
            nomorIdInput.requestFocus();
            return;
        }

        if (productMaster == null) {
            UiMessages.showShortToast(
                    getApplicationContext(),
                    getString(R.string.trx_payment_promt_product_master)
            );
            return;
        }

        String hargajualstr = hargaJualInput.getText().toString();

        if (productMaster.getIs_price() == 1) {

            if (productPrice == null) {
                UiMessages.showShortToast(
                        getApplicationContext(),
                        getString(R.string.trx_payment_promt_price)
                );
                return;
            }

            // 1. JIKA ADMIN == "" MAKA GUNAKAN ADMIN DARI HPP PRODUCTPRICE
            hargajualstr = StringUtils.isEmpty(hargajualstr) ? productPrice.getHpp_client() : hargajualstr;

            // toPlainNumber runs before BigDecimal parsing. If its result cannot be parsed,
            // BigDecimal throws NumberFormatException, which this method does not catch.
            hargajualstr = StringUtils.toPlainNumber(hargajualstr);

            BigDecimal sellingPrice = new BigDecimal(hargajualstr);
            BigDecimal hppprice = new BigDecimal(StringUtils.toPlainNumber(productPrice.getHpp_client()));
            // For example, hpp_client 10000 with 9500 typed gives 9500 < 10000, so the toast shows
            // and nothing is sent. An empty field uses hpp_client itself and therefore passes this
            // comparison.
            if (sellingPrice.compareTo(hppprice) < 0) {
                UiMessages.showShortToast(
                        getApplicationContext(),
                        "HARGA JUAL HARUS >= HARGA BELI"
                );
                return;
            }

        } else {

            if (paymentBill == null) {
                UiMessages.showShortToast(
                        getApplicationContext(),
                        getString(R.string.trx_payment_promt_payment_bill)
                );
                return;
            }

            // 1. JIKA ADMIN == "" MAKA GUNAKAN ADMIN DARI RHASIL INQUIRY
            // DAN JUMLAHKAN DENGAN ADMIN BANK

            if (StringUtils.isEmpty(hargajualstr)) {
                // With an empty field, the bill's rp_admin_client is used, or "0" when that is
                // empty too. A typed value is only normalized.
                if (StringUtils.isEmpty(paymentBill.getRp_admin_client())) {
                    hargajualstr = "0";
                } else {
                    hargajualstr = StringUtils.toPlainNumber(paymentBill.getRp_admin_client());
                }
            } else {
                hargajualstr = StringUtils.toPlainNumber(hargajualstr);
            }

            // JIKA ADMIN YG DIRP <> RP_ADMIN_CLIENT YG BARU, MAKA BENERIN
            if (!paymentBill.getRp_admin_client().equals(hargajualstr) || !"0".equals(hargajualstr)) {
                paymentBill.setRp_admin_client(hargajualstr);

                // rp_total = rp_tag + (rp_admin_bank + rp_admin_client)
                BigDecimal rptag = new BigDecimal(paymentBill.getRp_tag());
                BigDecimal rpadminbank = new BigDecimal(paymentBill.getRp_admin_bank());
                BigDecimal rpadminclient = new BigDecimal(hargajualstr);

                // For example, rp_tag 100000, rp_admin_bank 2500 and an amount of 1000 give 3500
                // in admin and a total of 103500. The total is stored as a string that
                // getPaymentTotal later reads.
                rpadminbank = rpadminbank.add(rpadminclient);

                BigDecimal rptotal = rptag.add(rpadminbank);
                paymentBill.setRp_total(rptotal.toString());
            }

        }

        // The limits come from the master, and masters built by findOperatorMaster use 8 to 15.
        // Both ends are inclusive and apply to the raw text, so with 8 to 15 a 16-character number
        // is rejected.
        if ((nomorIdstr.length() < productMaster.getId_minlength())
                || (nomorIdstr.length() > productMaster.getId_maxlength())) {
            String error = "Jumlah digit Nomor Id tidak valid";
            nomorIdInput.setError(error);
            nomorIdInput.requestFocus();
            return;
        }

        // A new submit discards the amount paid in any earlier transaction and blanks its change
        // line before the dialog opens.
        paidAmount = BigDecimal.ZERO;
        paymentInfoLabel.setText("");
        showPaymentConfirmDialog();
    }

    /**
     * Sends the is_price 1 purchase. The request is built from productPrice, the number and the
     * hargaJualInput amount, then PaymentPriceService runs and the returned subscription is kept
     * in mSubscription. The menu is locked first, and handlePayResponse unlocks it. If building or
     * starting the call throws, the menu is unlocked, a toast is shown and the inherited
     * doUnsubscribe runs.
     */
    public final void sendPriceRequest() {

        try {
            lockMenu();

            String terminal_info = TerminalInfo.getTerminalInfo(this);

            String idpelanggan = StringUtils.toPlainNumber(nomorIdInput.getText().toString());
            String operator = "";

            // For phone-based types the normalized number is sent in both hp_no and nomor_id.
            // Other types send an empty hp_no and the plain number.
            if (productType.getProduct_type().equals("PULSA")
                    || productType.getProduct_type().equals("TELP")
                    || productType.getProduct_type().equals("SMS")
                    || productType.getProduct_type().equals("DATA")
                    || productType.getProduct_type().equals("GOJEK")
                    || productType.getProduct_type().equals("GRAB")
                    || productType.getProduct_type().equals("OVO")
                    || productType.getProduct_type().equals("DANA")
                    || productType.getProduct_type().equals("LINKAJA")
                    || productType.getProduct_type().equals("SHOPEE")
                    || productType.getProduct_type().equals("BUKALAPAK")
                    || productType.getProduct_type().equals("ISAKU")
                    || productType.getProduct_type().equals("KASPRO")
                    || productType.getProduct_type().equals("MAXIM")) {
                operator = PhoneUtils.normalizePhoneNumber(idpelanggan);
                idpelanggan = operator;
            }

            TRXPaymentPriceRequest request = new TRXPaymentPriceRequest();
            request.setTerminal_info(terminal_info);
            request.setHp_no(operator);
            request.setNomor_id(idpelanggan);
            request.setSwitcher_code(productPrice.getSwitcher_code());
            request.setProduct_code(productPrice.getProduct_code());
            request.setProduct_type(productPrice.getProduct_type());
            request.setPrice_code(productPrice.getPrice_code());

            // an empty selling price falls back to hpp_client
            String hrgjualstr = hargaJualInput.getText().toString();
            if (StringUtils.isEmpty(hrgjualstr)) {
                hrgjualstr = productPrice.getHpp_client();
            }
            hrgjualstr = StringUtils.toPlainNumber(hrgjualstr);
            request.setPrice_client(hrgjualstr);

            PaymentPriceService paymentPriceService = new PaymentPriceService(mDataAuth);
            paymentPriceService.withContext(this);
            paymentPriceService.withRequest(request);
            paymentPriceService.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> responseData) {

                    handlePayResponse(responseData);

                }
            });
            mSubscription = paymentPriceService.execute();

        } catch (Exception ex) {
            unlockMenu();
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Jaringan Tidak Stabil, Coba lagi!"
            );
            super.doUnsubscribe();
        }

    }

    /**
     * Requests the bill for the typed number and the current master. The number is sent as typed,
     * without toPlainNumber, and handleInquiryResponse opens the bill screen on success. Locking
     * and failure handling follow sendPriceRequest.
     */
    public final void sendInquiryRequest() {

        try {
            lockMenu();

            String terminal_info = TerminalInfo.getTerminalInfo(this);

            String idpelanggan = nomorIdInput.getText().toString();

            TRXInquiryRequest request = new TRXInquiryRequest();
            request.setTerminal_info(terminal_info);
            request.setNomor_id(idpelanggan);
            request.setId_pelanggan(idpelanggan);
            request.setProduct_code(productMaster.getProduct_code());
            request.setProduct_type(productMaster.getProduct_type());
            request.setBravolio_code(client.getClient_code());

            // For is_price 2 the inquiry carries the chosen price_code, and applyProductPrice
            // starts this call right after a price is chosen.
            if ((productMaster.getIs_price() == 2) && (productPrice != null)) {
                request.setPrice_code(productPrice.getPrice_code());
            }

            InquiryService inquiryService = new InquiryService(mDataAuth);
            inquiryService.withContext(this);
            inquiryService.withRequest(request);
            inquiryService.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> responseData) {

                    handleInquiryResponse(responseData);

                }
            });
            mSubscription = inquiryService.execute();

        } catch (Exception ex) {
            unlockMenu();
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Jaringan Tidak Stabil, Coba lagi!"
            );
            super.doUnsubscribe();
        }

    }

    /**
     * Returns what the customer owes as a string. For is_price 1 this is the typed hargaJualInput,
     * or hpp_client when the field is empty, after toPlainNumber. For other masters it is
     * paymentBill's rp_total as set by validateAndSubmit. The matching price or bill must be held.
     */
    public final String getPaymentTotal() {

        String totalbillstr = "0";
        if (productMaster.getIs_price() == 1) {
            String hargajualstr = hargaJualInput.getText().toString();
            if (StringUtils.isEmpty(hargajualstr)) {
                hargajualstr = productPrice.getHpp_client();
            }
            hargajualstr = StringUtils.toPlainNumber(hargajualstr);
            totalbillstr = hargajualstr;

        } else {
            totalbillstr = paymentBill.getRp_total();
        }

        return totalbillstr;

    }

    /**
     * Pays an inquired bill by inquiry_id and no_invoice, sending the rp_admin_client that
     * validateAndSubmit stored and the number as typed. handlePaymentResponse receives the result,
     * and locking and failure handling match sendPriceRequest.
     */
    public final void sendPaymentRequest() {

        try {

            lockMenu();

            String terminal_info = TerminalInfo.getTerminalInfo(this);

            String idpelanggan = nomorIdInput.getText().toString();

            TRXPaymentRequest request = new TRXPaymentRequest();
            request.setTerminal_info(terminal_info);
            request.setNomor_id(idpelanggan);
            request.setInquiry_id(paymentBill.getInquiry_id());
            request.setNo_invoice(paymentBill.getNo_invoice());

            request.setRp_admin_client(paymentBill.getRp_admin_client());

            PaymentService paymentService = new PaymentService(mDataAuth);
            paymentService.withContext(this);
            paymentService.withRequest(request);
            paymentService.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> responseData) {

                    handlePaymentResponse(responseData);

                }
            });
            mSubscription = paymentService.execute();

        } catch (Exception ex) {
            unlockMenu();
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Jaringan Tidak Stabil, Coba lagi!"
            );
            super.doUnsubscribe();
        }

    }

    /**
     * Computes change as paid minus total after toPlainNumber on both, and shows negative change
     * as zero. For example, a total of 103500 and 110000 paid give 6500, formatted by
     * StringUtils.formatAmount, while 100000 paid gives the zero message.
     */
    public final String buildChangeMessage(String totalraw, String paidraw) {
        String totalbillstr = StringUtils.toPlainNumber(totalraw);
        String paidamountstr = StringUtils.toPlainNumber(paidraw);
        BigDecimal totalbill = new BigDecimal(totalbillstr);
        BigDecimal paidamount = new BigDecimal(paidamountstr);
        BigDecimal changeamount = paidamount.subtract(totalbill);
        if (changeamount.compareTo(BigDecimal.ZERO) < 0) {
            return "Kembalian Rp0,-";
        }
        return "Kembalian " + StringUtils.formatAmount(changeamount, true, true);
    }

    /**
     * Shows the cash-in dialog with the type and number, the price info, a total from
     * getPaymentTotal that is also prefilled as the amount, and a live change line. The inherited
     * dialogShowing flag stays set while the dialog is open. An accepted amount is stored in
     * paidAmount and sends the price request for is_price 1, or the payment request otherwise.
     */
    public final void showPaymentConfirmDialog() {

        dialogShowing = true;

        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_trxpayment_pay_request_view, null);

        TextView textmsg = (TextView) contentView.findViewById(R.id.textMessage);
        textmsg.setText(R.string.trx_payment_dialog_message_submit);

        String nomorinfo = productType.getProduct_type() + " : " + nomorIdInput.getText().toString();

        TextView textcontent = (TextView) contentView.findViewById(R.id.textContent);
        textcontent.setText(nomorinfo);

        TextView labelpriceinfo = (TextView) contentView.findViewById(R.id.labelInfo);
        labelpriceinfo.setText(priceInfoLabel.getText().toString());

        TextView labelitem = (TextView) contentView.findViewById(R.id.labelItem);
        // The label over the total depends only on whether is_price is 1.
        labelitem.setText(productMaster.getIs_price() == 1 ? R.string.trx_payment_dialog_promt_label_total_pra : R.string.trx_payment_dialog_promt_label_total_paska);

        String totalbillstr = getPaymentTotal();

        TextView paymentTotalText = (TextView) contentView.findViewById(R.id.labelValue);
        paymentTotalText.setText(StringUtils.formatNumber(totalbillstr));

        final EditText nominalInput = (EditText) contentView.findViewById(R.id.textNominal);
        // The change watcher is attached after this setText, so the change line stays empty until
        // the amount is first edited.
        nominalInput.setText(totalbillstr);

        final TextView outputText = (TextView) contentView.findViewById(R.id.textOutput);

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                System.out.println("afterTextChanged called...." + editable);

                // Recomputes the change text from the amount field after each edit.
                String changestr = buildChangeMessage(totalbillstr, nominalInput.getText().toString());
                if (editable.length() > 0) {
                    changestr = buildChangeMessage(totalbillstr, editable.toString());
                }
                outputText.setText(changestr);

            }
        };

        nominalInput.addTextChangedListener(textWatcher);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(R.string.trx_payment_dialog_title_submit);
        dialogBuilder.setIcon(R.drawable.ic_help);
        dialogBuilder.setView(contentView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // do nothing here
            }
        });
        // Choosing no clears dialogShowing and closes the dialog without sending anything, and
        // paidAmount stays zero.
        dialogBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialogShowing = false;
                dialog.cancel();
            }
        });

        AlertDialog alert = dialogBuilder.create();

        alert.show();

        // the positive button is handled here so that the dialog stays open on invalid input
        Button cashinButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        cashinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // An empty amount shows a field error and leaves the dialog open.
                String nominalstr = nominalInput.getText().toString();
                if (StringUtils.isEmpty(nominalstr)) {
                    nominalstr = "Invalid Nominal";
                    nominalInput.setError(nominalstr);
                    nominalInput.requestFocus();
                    return;
                }

                nominalstr = StringUtils.toPlainNumber(nominalstr);

                // For example, a total of 103500 with 100000 typed keeps the dialog open with an
                // error, while 103500 or more is accepted. A value that BigDecimal cannot parse
                // throws from this click handler.
                BigDecimal totalbill = new BigDecimal(totalbillstr);
                BigDecimal paidamount = new BigDecimal(nominalstr);

                if (paidamount.compareTo(totalbill) >= 0) {

                    paidAmount = paidamount;

                    alert.dismiss();

                    // dialogShowing is cleared before the request is sent, so it is already false
                    // while the network call runs.
                    dialogShowing = false;

                    if (productMaster.getIs_price() == 1) {
                        sendPriceRequest();
                    } else {
                        sendPaymentRequest();
                    }

                } else {
                    String err = "RP BAYAR KURANG DARI TOTAL";
                    nominalInput.setError(err);
                    nominalInput.requestFocus();
                }

            }
        });
    }

    /**
     * Shows the server's result text in a dialog that cannot be cancelled. Its OK button clears
     * dialogShowing, sets loadSaldoOnResume back to true and calls the inherited refreshSaldo.
     */
    public final void showPaymentResultDialog(String message) {

        dialogShowing = true;

        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_trxpayment_pay_response_view, null);

        TextView textcontent = (TextView) contentView.findViewById(R.id.textContent);
        textcontent.setText(message);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(R.string.trx_payment_dialog_title_execute);
        dialogBuilder.setIcon(R.drawable.ic_check_circle);
        dialogBuilder.setView(contentView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialogShowing = false;
                loadSaldoOnResume = true;

                refreshSaldo();

                // The change line must be written before the number is emptied. Emptying the field
                // fires the watcher, which clears the master that getPaymentTotal reads.
                updateChangeLabel();

                nomorIdInput.setText("");

            }
        });

        dialogBuilder.show();
    }

    /**
     * For example, a paidAmount of 110000 and a total of 103500 give "DIBAYAR" with 110000 and
     * "KEMBALIAN" with 6500. Unlike buildChangeMessage, a negative difference is not replaced by
     * zero, but the confirm dialog accepts only amounts at or above the total.
     */
    public final void updateChangeLabel() {
        String totalbillstr = getPaymentTotal();
        BigDecimal totalbill = new BigDecimal(StringUtils.toPlainNumber(totalbillstr));
        BigDecimal changeamount = paidAmount.subtract(totalbill);

        String paidtxt = StringUtils.formatAmount(paidAmount, true, true);
        String changetxt = StringUtils.formatAmount(changeamount, true, true);
        String changestr = "DIBAYAR " + paidtxt + " # KEMBALIAN " + changetxt;
        paymentInfoLabel.setText(changestr);

    }

    /**
     * Binds the views before registering the launchers, and both happen on every create.
     * Registering inside onCreate meets the AndroidX requirement that launchers exist before the
     * activity starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_main);

        registerActivityLaunchers();

    }

    /**
     * Finishes the activity whatever the session flag says.
     */
    @Override
    public void onExit(boolean session) {

        finish();
    }

    /**
     * Each return to this screen, including a return from a lookup, resets paidAmount and blanks
     * the change line.
     */
    @Override
    public void onResume() {
        super.onResume();

        paidAmount = BigDecimal.ZERO;
        paymentInfoLabel.setText("");

    }

    /**
     * Adds to the inherited lock by disabling the type, master, number, price, submit and customer
     * controls while a request runs. Any exception, such as a view still null before initViews, is
     * printed and ignored.
     */
    @Override
    public void lockMenu() {

        super.lockMenu();

        try {

            productTypeLabel.setEnabled(false);
            productTypeRightIcon.setEnabled(false);
            productTypeRightIcon.setClickable(false);

            productNameLabel.setEnabled(false);

            nomorIdInput.setEnabled(false);

            priceLabel.setEnabled(false);

            submitButton.setEnabled(false);

            customerFab.setEnabled(false);
            customerFab.setClickable(false);

        } catch (Exception ex) {

            System.out.println("disableAction override error... " + ex.getMessage());

        }

    }

    /**
     * Reverses lockMenu, and each response handler calls it first. It also re-enables
     * productNameLabel even when applyProductMaster had disabled it.
     */
    @Override
    public void unlockMenu() {

        super.unlockMenu();

        try {

            productTypeLabel.setEnabled(true);
            productTypeRightIcon.setEnabled(true);
            productTypeRightIcon.setClickable(true);

            productNameLabel.setEnabled(true);

            nomorIdInput.setEnabled(true);

            priceLabel.setEnabled(true);

            submitButton.setEnabled(true);

            customerFab.setEnabled(true);
            customerFab.setClickable(true);

        } catch (Exception ex) {

            System.out.println("enableAction override error... " + ex.getMessage());

        }

    }

    /**
     * Opens the lookup straight away when types are already cached. Otherwise it shows the loading
     * hint and requests the list, and handleProductTypeResponse stores it and opens the lookup. A
     * failure to start the request restores the label and shows a toast.
     */
    public final void loadProductTypes() {

        if (!productTypes.isEmpty()) {

            openProductTypeLookup();

        } else {

            showLoadingLabel();

            try {

                ProductTypeRequest productTypeRequest = new ProductTypeRequest(mDataAuth);
                productTypeRequest.withContext(this);
                productTypeRequest.withListener(new IResponseMessageDataListener<List<DataProductType>>() {
                    @Override
                    public void onFinish(ResponseMessageData<List<DataProductType>> responseData) {

                        handleProductTypeResponse(responseData);

                    }
                });
                mSubscription = productTypeRequest.execute();

            } catch (Exception ex) {

                resetProductTypeLabel();

                UiMessages.showLongToast(
                        getApplicationContext(),
                        "Jaringan Tidak Stabil, Coba lagi!"
                );
                super.doUnsubscribe();
            }

        }
    }

    /**
     * Restores the label first so that the loading hint is removed in every branch. Code "00"
     * stores the list and opens the lookup, and a code equal to HTTP 401 shows the session dialog.
     * Any other code shows the server message as a toast.
     */
    public final void handleProductTypeResponse(ResponseMessageData<List<DataProductType>> responseData) {

        resetProductTypeLabel();

        if (responseData == null) {
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Response is null"
            );
        } else if ("00".equals(responseData.getResponse_code())) {

            productTypes = responseData.getResponse_data();

            openProductTypeLookup();

        } else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseData.getResponse_code())) {

            showSessionExpiredDialog(responseData.getResponse_message());

        } else {

            UiMessages.showLongToast(
                    getApplicationContext(),
                    responseData.getResponse_message()
            );

        }
    }

    /**
     * Runs the inherited storage and then selects a default type. The null check on
     * productTypeLabel covers calls made before initViews has bound the views.
     */
    @Override
    public void storeProductTypes(ResponseMessageData<List<DataProductType>> responseData) {

        super.storeProductTypes(responseData);

        // the first product type is the default selection
        if (!productTypes.isEmpty() && (productTypeLabel != null)) {
            productType = productTypes.get(0);
            productTypeLabel.setText(productType.getProduct_type());
            applyProductType(productType.getProduct_type());
        }
    }

    /**
     * This hint is visible while loadProductTypes waits for the list.
     */
    public final void showLoadingLabel() {

        productTypeLabel.setText("");
        productTypeLabel.setHint("Loading...");
    }

    /**
     * Builds a master from the first operator whose prefix_no equals the prefix exactly, so "1234"
     * matches only a "1234" entry and not "123". It returns null when the operator list is empty
     * or nothing matches, and it reads productType, so a type must be set.
     */
    public final DataProductMaster findOperatorMaster(String prefix) {

        if (productOperators.isEmpty()) {
            return null;
        }

        System.out.println("Filter List Operator : " + prefix);

        DataProductMaster newMaster = null;
        for (DataProductOperator dataProductOperator : productOperators) {

            if (!dataProductOperator.getPrefix_no().equals(prefix)) {
                continue;
            }

            newMaster = new DataProductMaster();
            // Every master built here has is_price 1, is active, has a length range of 8 to 15,
            // and uses the operator name as its description.
            newMaster.setIs_price(1);
            newMaster.setProduct_type(productType.getProduct_type());
            newMaster.setProduct_name(dataProductOperator.getProduct_name());
            newMaster.setProduct_code(dataProductOperator.getProduct_code());
            newMaster.setDescription(dataProductOperator.getProduct_operator());
            newMaster.setId_minlength(8);
            newMaster.setId_maxlength(15);
            newMaster.setActive(1);

            break;

        }

        return newMaster;
    }

    /**
     * A different product code means a new operator, so applyProductMaster clears the price and
     * bill. The same code reapplies the master and keeps them. When nothing matches, everything
     * below the type is cleared.
     */
    public final void findAndApplyOperator(String prefix) {

        DataProductMaster newMaster = findOperatorMaster(prefix);
        if (newMaster != null) {

            boolean bApplyNewMaster = false;
            if (productMaster == null) {
                bApplyNewMaster = true;
            } else if (newMaster.getProduct_code().equals(productMaster.getProduct_code())) {
                //do nothing
            } else {
                bApplyNewMaster = true;
            }

            applyProductMaster(newMaster, bApplyNewMaster);

        } else {

            clearProductMaster(true);
        }

    }

    /**
     * Tries a five-character prefix and, on a match, replaces productMaster directly without
     * touching the labels, price or bill. Numbers shorter than five characters leave the master
     * unchanged, and so does any exception.
     */
    public final void detectOperatorPrefix5() {
        try {
            String idpelanggan = nomorIdInput.getText().toString();
            if (idpelanggan.length() >= 5) {

                String prefix = idpelanggan.substring(0, 5);
                DataProductMaster newMaster = findOperatorMaster(prefix);

                if (newMaster != null) {
                    productMaster = newMaster;
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Tries five characters first and stops on a match, and only then tries six. For example, a
     * number whose first five characters match keeps that master even if a six-character entry
     * would also match.
     */
    public final void detectOperatorPrefix6() {

        try {
            String idpelanggan = nomorIdInput.getText().toString();

            if (idpelanggan.length() >= 5) {

                String prefix = idpelanggan.substring(0, 5);
                DataProductMaster newMaster = findOperatorMaster(prefix);

                if (newMaster != null) {
                    productMaster = newMaster;

                    return;
                }
            }

            if (idpelanggan.length() >= 6) {

                String prefix = idpelanggan.substring(0, 6); // hanya 6 digit
                DataProductMaster newMaster = findOperatorMaster(prefix);

                if (newMaster != null) {
                    productMaster = newMaster;
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Sets the icon and the hint of each field from the ProductType entry for the code, sets the
     * input type, and empties the number field, which clears the selection through the watcher.
     * Any exception ends the method early, so later steps such as the hints can be skipped.
     */
    public final void applyProductType(String newproducttype) {

        try {
            // change icon
            productTypeIcon.setImageResource(ProductType.fromCode(newproducttype).getIconRes());
            applyInputType(newproducttype);
            nomorIdInput.setText("");
            nomorIdInput.setHint(ProductType.fromCode(newproducttype).getInputHint());
            productNameLabel.setHint(ProductType.fromCode(newproducttype).getOperatorHint());
            priceLabel.setHint(ProductType.fromCode(newproducttype).getNominalHint());
            hargaJualInput.setHint(ProductType.fromCode(newproducttype).getAdminHint());

        } catch (Exception ex){

        }
    }

    /**
     * One type code gets one input type and every other type gets another. Both values are passed
     * unchanged to setInputType.
     */
    public final void applyInputType(String newproducttype) {
        try {
            if (newproducttype.equals("PDAM")) {
                nomorIdInput.setInputType(8199);
            } else {
                nomorIdInput.setInputType(12291);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * setVisibility is called only when the value changes, and a layout without the customer
     * button is tolerated.
     */
    public final void applyCustomerFabVisibility(int visibility) {

        if ((customerFab != null) && (customerFab.getVisibility() != visibility)) {

            customerFab.setVisibility(visibility);

        }

    }

    /**
     * needResetPrice is passed to clearProductMaster, so false keeps the price and bill while the
     * master is swapped. For two product codes the master is then refined from a longer prefix,
     * which may replace the object just assigned, and the label below shows the refined master.
     */
    public final void applyProductMaster(DataProductMaster newProductMaster, boolean needResetPrice) {

        clearProductMaster(needResetPrice);

        productMaster = newProductMaster;

        if ("17101".equals(productMaster.getProduct_code())) {
            detectOperatorPrefix6();
        } else if ("17102".equals(productMaster.getProduct_code())) {
            detectOperatorPrefix5();
        }

        String strproduct = productMaster.getProduct_name();
        // Name and description are joined when they differ, so name "A" with description "B" gives
        // "A - B".
        if (!productMaster.getProduct_name().equals(productMaster.getDescription())) {
            strproduct = strproduct + " - " + productMaster.getDescription();
        }

        // set text
        productNameLabel.setText(strproduct);
        // A disabled view does not call its touch listener, so the master list cannot be opened
        // from the label until clearProductMaster or unlockMenu enables it again.
        productNameLabel.setEnabled(false);

    }

    /**
     * Choosing the same price_code keeps the held bill, so for is_price 2 the bill screen reopens
     * instead of a second inquiry being sent.
     */
    public final void applyProductPrice(DataProductPrice newProductPrice) {

        // a bill inquired under another price is stale
        if (productPrice == null || !productPrice.getPrice_code().equals(newProductPrice.getPrice_code())) {
            clearPiutangAntar(false);
        }

        // clear old info
        clearPriceInfo();

        // clearPriceInfo has already emptied hargaJualInput, so a new price starts with no typed
        // amount and the price is used as the fallback.
        productPrice = newProductPrice;

        // price
        priceLabel.setText(productPrice.getHpp_client());

        priceInfoLayout.setVisibility(View.VISIBLE);
        priceInfoLabel.setText(productPrice.getProduct_info());

        // send inquiry immediately
        if ((productMaster != null) && (productMaster.getIs_price() == 2)) {
            if (paymentBill == null) {
                sendInquiryRequest();
            } else {
                openPaymentBillInfo(paymentBill);
            }
        }

    }

    public final void openPaymentBillInfo(DataPaymentBill dataPaymentBill) {
        try {
            Intent inIntent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity");
            inIntent.setPackage("com.alvalix.ppob");
            inIntent.putExtra("datainfo", dataPaymentBill);

            loadSaldoOnResume = false;

            paymentBillLauncher.launch(inIntent);

        } catch (Exception ex) {

        }

    }

    /**
     * Returns the operator name for the typed number. The result is an empty string for types
     * outside the four prefix-detected ones, for numbers shorter than four characters, for an
     * empty operator list, when no operator matches, or when an exception occurs. It reads
     * productMaster, so a master must be held.
     */
    public final String lookupOperatorName() {

        String operator = "";
        try {
            if (productType.getProduct_type().equals("PULSA")
                    || productType.getProduct_type().equals("TELP")
                    || productType.getProduct_type().equals("SMS")
                    || productType.getProduct_type().equals("DATA")) {

                String nomorIdstr = nomorIdInput.getText().toString();
                if ((nomorIdstr.length() < 4) || (productOperators.isEmpty()))
                {
                    return operator;   // invalid nomor id
                }

                String prefix = nomorIdstr.substring(0, 4);    // hanya 4 digit
                // For one product code, a number starting with the five characters shown is
                // matched on five characters instead of four.
                if ("17102".equals(productMaster.getProduct_code())) {
                    if (nomorIdstr.startsWith("08591")) {
                        prefix = nomorIdstr.substring(0, 5);
                    }

                }
                for (DataProductOperator dataProductOperator : productOperators) {

                    if (dataProductOperator.getPrefix_no().equals(prefix)) {
                        operator = dataProductOperator.getProduct_operator();
                        break;
                    }

                }

            }
        } catch (Exception ex) {

        }

        return operator;
    }

    /**
     * Unlocks the menu first. A null response shows a toast and returns. Code "00" parses the
     * bill, opens its screen when the result is non-null, and returns before the reset at the end.
     * HTTP 401 or 403 shows the session dialog, HTTP 408 shows the timeout dialog, and any other
     * code shows the server message.
     */
    public final void handleInquiryResponse(ResponseMessageData<String> responseData) {

        unlockMenu();

        if (responseData == null) {
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Response is null"
            );
            return;
        } else if ("00".equals(responseData.getResponse_code())) {
            String data = responseData.getResponse_data();
            paymentBill = parsePaymentBill(data);
            if (paymentBill != null) {
                openPaymentBillInfo(paymentBill);
            }
            return;
        } else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseData.getResponse_code())
                || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseData.getResponse_code())) {

            showSessionExpiredDialog(responseData.getResponse_message());

        } else if (Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(responseData.getResponse_code())) {
            dialogShowing = true;
            UiMessages.showDialog(
                    MainActivity.this,
                    getText(R.string.trx_payment_inquiry_dialog_title_execute),
                    getString(R.string.trx_payment_inquiry_timeout_message),
                    R.drawable.ic_error,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogShowing = false;
                        }
                    }
            );

        } else {
            dialogShowing = true;
            UiMessages.showDialog(
                    MainActivity.this,
                    getText(R.string.trx_payment_inquiry_dialog_title_execute),
                    responseData.getResponse_message(),
                    R.drawable.ic_error,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogShowing = false;
                        }
                    }
            );
        }

        // CLEAR PRICE
        if (productMaster.getIs_price() == 2) {
            // Reached only through the session, timeout and error branches. For an is_price 2
            // product these branches drop the price and bill, so the user must choose a price
            // again.
            clearPriceInfo();
            clearPiutangAntar(true);
        }

    }

    /**
     * Code "00" appends the response data to the message on a new line and shows the result
     * dialog. HTTP 401 and 403 end the session. HTTP 408 shows the timeout dialog and empties the
     * number on close, which clears the selection through the watcher. Other codes show the server
     * message and keep the form as it is.
     */
    public final void handlePaymentResponse(ResponseMessageData<String> responseData) {

        unlockMenu();

        if (responseData == null) {
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Response is null"
            );
        } else if ("00".equals(responseData.getResponse_code())) {

            String message = responseData.getResponse_message();
            String data = responseData.getResponse_data();
            message += "\n" + data;

            showPaymentResultDialog(message);

        } else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseData.getResponse_code())
                || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseData.getResponse_code())) {

            showSessionExpiredDialog(responseData.getResponse_message());

        } else if (Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(responseData.getResponse_code())) {
            dialogShowing = true;
            UiMessages.showDialog(
                    MainActivity.this,
                    getText(R.string.trx_payment_dialog_title_execute),
                    getString(R.string.trx_payment_timeout_message),
                    R.drawable.ic_error,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogShowing = false;
                            nomorIdInput.setText("");
                        }
                    }
            );

        } else {
            dialogShowing = true;
            UiMessages.showDialog(
                    MainActivity.this,
                    getText(R.string.trx_payment_dialog_title_execute),
                    responseData.getResponse_message(),
                    R.drawable.ic_error,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogShowing = false;
                        }
                    }
            );
        }
    }

    /**
     * Handles the price purchase in the same way as handlePaymentResponse, except that code "68"
     * also opens the result dialog, showing the message alone without the data.
     */
    public final void handlePayResponse(ResponseMessageData<String> responseData) {

        unlockMenu();

        if (responseData == null) {
            UiMessages.showLongToast(
                    getApplicationContext(),
                    "Response is null"
            );
        } else if ("00".equals(responseData.getResponse_code()) ||
                "68".equals(responseData.getResponse_code())) {

            String message = responseData.getResponse_message();
            String data = responseData.getResponse_data();
            if ("00".equals(responseData.getResponse_code())) {
                message += "\n" + data;
            }

            showPaymentResultDialog(message);

        } else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseData.getResponse_code())
                || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseData.getResponse_code())) {

            showSessionExpiredDialog(responseData.getResponse_message());

        } else if (Integer.toString(HttpURLConnection.HTTP_CLIENT_TIMEOUT).equals(responseData.getResponse_code())) {
            dialogShowing = true;
            UiMessages.showDialog(
                    MainActivity.this,
                    getText(R.string.trx_payment_dialog_title_execute),
                    getString(R.string.trx_payment_timeout_message),
                    R.drawable.ic_error,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogShowing = false;
                            nomorIdInput.setText("");
                        }
                    }
            );

        } else {
            dialogShowing = true;
            UiMessages.showDialog(
                    MainActivity.this,
                    getText(R.string.trx_payment_dialog_title_execute),
                    responseData.getResponse_message(),
                    R.drawable.ic_error,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogShowing = false;
                        }
                    }
            );
        }
    }

    /**
     * Parses the inquiry data as a JSON object into a DataPaymentBill tagged with the current
     * master's product code and type. On failure it shows a toast and returns whatever was built
     * so far, which is null if the failure came before the object was created.
     */
    public final DataPaymentBill parsePaymentBill(String data) {

        DataPaymentBill outData = null;

        try {

            Gson gson = new Gson();

            // convert String to Json Object :
            JsonObject jobject = (JsonObject) new JsonParser().parse(data);
            // The cast throws ClassCastException when data is valid JSON but not an object, for
            // example an array, and that ends in the toast.
            String response_data = jobject.toString();

            outData = new DataPaymentBill();

            outData.setProduct_code(productMaster.getProduct_code());
            outData.setProduct_type(productMaster.getProduct_type());

            JsonObject jdata = gson.fromJson(response_data, JsonObject.class);

            JsonElement product_info = jdata.get("product_info");
            JsonElement inquiry_id = jdata.get("inquiry_id");
            JsonElement rp_cashback_fee = jdata.get("cashback_fee");

            JsonElement nomor_id = jdata.get("nomor_id");
            JsonElement no_invoice = jdata.get("no_invoice");
            JsonElement nama = jdata.get("nama");
            JsonElement rp_tag = jdata.get("rp_tag");
            JsonElement rp_admin = jdata.get("rp_admin");
            JsonElement rp_total = jdata.get("rp_total");
            JsonElement blth_tag = jdata.get("blth_tag");
            JsonElement lbr_tag = jdata.get("lbr_tag");
            JsonElement tarif_daya = jdata.get("tarif_daya");
            JsonElement st_meter = jdata.get("st_meter");
            JsonElement kwh = jdata.get("kwh");
            JsonElement rp_subsidi = jdata.get("rp_subsidi");
            JsonElement rp_materai = jdata.get("rp_materai");
            JsonElement rp_ppn = jdata.get("rp_ppn");
            JsonElement rp_ppj = jdata.get("rp_ppj");
            JsonElement rp_angsuran = jdata.get("rp_angsuran");
            JsonElement rp_denda = jdata.get("rp_denda");
            JsonElement rp_bbn_pokok = jdata.get("rp_bbn_pokok");
            JsonElement rp_pkb_pokok = jdata.get("rp_pkb_pokok");
            JsonElement rp_swd_pokok = jdata.get("rp_swd_pokok");
            JsonElement rp_bbn_denda = jdata.get("rp_bbn_denda");
            JsonElement rp_pkb_denda = jdata.get("rp_pkb_denda");
            JsonElement rp_swd_denda = jdata.get("rp_swd_denda");
            JsonElement rp_admin_stnk = jdata.get("rp_admin_stnk");
            JsonElement rp_admin_tnkb = jdata.get("rp_admin_tnkb");
            JsonElement rp_lain = jdata.get("rp_lain");
            JsonElement periode = jdata.get("periode");
            JsonElement kode_pemda = jdata.get("kode_pemda");
            JsonElement pemda = jdata.get("pemda");
            JsonElement kecamatan = jdata.get("kecamatan");
            JsonElement kelurahan = jdata.get("kelurahan");
            JsonElement alamat = jdata.get("alamat");
            JsonElement kode_pos = jdata.get("kode_pos");

            JsonElement luas_tanah = jdata.get("luas_tanah");
            JsonElement luas_gedung = jdata.get("luas_gedung");
            JsonElement jatuh_tempo = jdata.get("jatuh_tempo");
            JsonElement no_registrasi = jdata.get("no_registrasi");
            JsonElement tgl_registrasi = jdata.get("tgl_registrasi");
            JsonElement no_pol = jdata.get("no_pol");
            JsonElement angsuran_ke = jdata.get("angsuran_ke");
            JsonElement min_pay = jdata.get("min_pay");

            JsonElement max_pay = jdata.get("max_pay");
            JsonElement no_rangka = jdata.get("no_rangka");
            JsonElement no_mesin = jdata.get("no_mesin");
            JsonElement milik_nama = jdata.get("milik_nama");
            JsonElement merek_kb = jdata.get("merek_kb");
            JsonElement model_kb = jdata.get("model_kb");
            JsonElement tahun_buatan = jdata.get("tahun_buatan");
            JsonElement tgl_pajak = jdata.get("tgl_pajak");

            JsonElement nomor_identitas = jdata.get("nomor_identitas");
            JsonElement jumlah_bulan = jdata.get("jumlah_bulan");
            JsonElement jumlah_peserta = jdata.get("jumlah_peserta");
            JsonElement info_peserta = jdata.get("info_peserta");

            // Amount fields are read through JsonUtils.getStringOrZero and text fields through
            // getStringOrEmpty, field by field.
            outData.setProduct_info(JsonUtils.getStringOrEmpty(product_info));
            outData.setInquiry_id(JsonUtils.getStringOrEmpty(inquiry_id));
            outData.setRp_cashback_fee(JsonUtils.getStringOrZero(rp_cashback_fee));

            outData.setNomor_id(JsonUtils.getStringOrEmpty(nomor_id));
            outData.setNo_invoice(JsonUtils.getStringOrEmpty(no_invoice));

            outData.setNama(JsonUtils.getStringOrEmpty(nama));

            outData.setRp_tag(JsonUtils.getStringOrZero(rp_tag));
            // The JSON rp_admin becomes rp_admin_bank, and rp_admin_client starts at "0" until
            // validateAndSubmit writes the admin amount and rebuilds rp_total.
            outData.setRp_admin_bank(JsonUtils.getStringOrZero(rp_admin));
            outData.setRp_admin_client("0");
            outData.setRp_total(JsonUtils.getStringOrZero(rp_total));

            outData.setBlth_tag(JsonUtils.getStringOrEmpty(blth_tag));
            outData.setLbr_tag(JsonUtils.getStringOrZero(lbr_tag));
            outData.setTarif_daya(JsonUtils.getStringOrEmpty(tarif_daya));
            outData.setSt_meter(JsonUtils.getStringOrEmpty(st_meter));
            outData.setKwh(JsonUtils.getStringOrEmpty(kwh));
            outData.setRp_subsidi(JsonUtils.getStringOrZero(rp_subsidi));
            outData.setRp_materai(JsonUtils.getStringOrZero(rp_materai));
            outData.setRp_ppn(JsonUtils.getStringOrZero(rp_ppn));

            outData.setRp_ppj(JsonUtils.getStringOrZero(rp_ppj));
            outData.setRp_angsuran(JsonUtils.getStringOrZero(rp_angsuran));
            outData.setRp_denda(JsonUtils.getStringOrZero(rp_denda));
            outData.setRp_bbn_pokok(JsonUtils.getStringOrZero(rp_bbn_pokok));
            outData.setRp_pkb_pokok(JsonUtils.getStringOrZero(rp_pkb_pokok));
            outData.setRp_swd_pokok(JsonUtils.getStringOrZero(rp_swd_pokok));
            outData.setRp_bbn_denda(JsonUtils.getStringOrZero(rp_bbn_denda));
            outData.setRp_pkb_denda(JsonUtils.getStringOrZero(rp_pkb_denda));

            outData.setRp_swd_denda(JsonUtils.getStringOrZero(rp_swd_denda));
            outData.setRp_admin_stnk(JsonUtils.getStringOrZero(rp_admin_stnk));
            outData.setRp_admin_tnkb(JsonUtils.getStringOrZero(rp_admin_tnkb));
            outData.setRp_lain(JsonUtils.getStringOrZero(rp_lain));
            outData.setPeriode(JsonUtils.getStringOrEmpty(periode));
            outData.setKode_pemda(JsonUtils.getStringOrEmpty(kode_pemda));
            outData.setPemda(JsonUtils.getStringOrEmpty(pemda));
            outData.setKecamatan(JsonUtils.getStringOrEmpty(kecamatan));

            outData.setKelurahan(JsonUtils.getStringOrEmpty(kelurahan));
            outData.setAlamat(JsonUtils.getStringOrEmpty(alamat));
            outData.setKode_pos(JsonUtils.getStringOrEmpty(kode_pos));

            outData.setLuas_tanah(JsonUtils.getStringOrEmpty(luas_tanah));
            outData.setLuas_gedung(JsonUtils.getStringOrEmpty(luas_gedung));
            outData.setJatuh_tempo(JsonUtils.getStringOrEmpty(jatuh_tempo));
            outData.setNo_registrasi(JsonUtils.getStringOrEmpty(no_registrasi));
            outData.setTgl_registrasi(JsonUtils.getStringOrEmpty(tgl_registrasi));
            outData.setNo_pol(JsonUtils.getStringOrEmpty(no_pol));
            outData.setAngsuran_ke(JsonUtils.getStringOrEmpty(angsuran_ke));
            outData.setMin_pay(JsonUtils.getStringOrEmpty(min_pay));

            outData.setMax_pay(JsonUtils.getStringOrEmpty(max_pay));
            outData.setNo_rangka(JsonUtils.getStringOrEmpty(no_rangka));
            outData.setNo_mesin(JsonUtils.getStringOrEmpty(no_mesin));
            outData.setMilik_nama(JsonUtils.getStringOrEmpty(milik_nama));
            outData.setMerek_kb(JsonUtils.getStringOrEmpty(merek_kb));
            outData.setModel_kb(JsonUtils.getStringOrEmpty(model_kb));
            outData.setTahun_buatan(JsonUtils.getStringOrEmpty(tahun_buatan));
            outData.setTgl_pajak(JsonUtils.getStringOrEmpty(tgl_pajak));

            outData.setNomor_identitas(JsonUtils.getStringOrEmpty(nomor_identitas));
            outData.setJumlah_bulan(JsonUtils.getStringOrEmpty(jumlah_bulan));
            outData.setJumlah_peserta(JsonUtils.getStringOrEmpty(jumlah_peserta));
            outData.setInfo_peserta(JsonUtils.getStringOrEmpty(info_peserta));

        } catch (Exception ex) {

            UiMessages.showLongToast(
                    getApplicationContext(),
                    "PARSING RESPON FAILED"
            );

        }

        return outData;

    }

}
