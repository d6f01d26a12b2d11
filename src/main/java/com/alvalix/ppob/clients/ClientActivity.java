/*
 * Form screen that loads the logged-in client's profile with ClientInfoService and lets the user
 * edit name, city, address, phone and email. Loading starts in onAttachedToWindow: the form stays
 * hidden until showClientData receives code "00", stores the returned ClientDroid and fills the
 * fields. Save runs validateForm, which checks fields in order and compares them with the loaded
 * client, then calls submitClient to write the edits into that same object and send it with
 * ClientUpdateService. Both requests store their subscription in mSubscription. An unauthorized
 * reply logs the user out, and a load failure can be retried by tapping the header or the snackbar
 * action.
 */
package com.alvalix.ppob.clients;

import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.clients.ClientInfoService;
import app.clients.ClientUpdateService;
import app.util.IntentHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.google.android.material.snackbar.Snackbar;

import java.net.HttpURLConnection;

public class ClientActivity extends RxAppCompatActivity{
    public LinearLayout layoutForm;
    public LinearLayout layoutFooter;
    public TextView labelHeader;
    public EditText textName;
    public EditText textCity;
    public EditText textAddress;
    public EditText textPhone;
    public EditText textEmail;
    public Button buttonSave;

    public Snackbar snackbar;

    /**
     * Set only after a successful load; validateForm, isClientChanged and submitClient all depend
     * on it.
     */
    public ClientDroid client;

    /**
     * Lifting a finger on the header reloads the client. The listener returns true for every
     * event, so it consumes all touches on the header.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                   loadClient();
                   break;
            }
            return true;
        }
    };

    /**
     * Clicking a field clears its error mark. The cast assumes this listener is attached only to
     * EditText views.
     */
    public View.OnClickListener clearErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText editText = (EditText) v;
            editText.setError(null);
        }
    };

    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before validation, so the error popups and toasts are not
            // covered.
            IntentHelper.hideSoftKeyboard(ClientActivity.this);
            validateForm();
        }
    };

    /**
     * Fields are checked in a fixed order: name, city, address, phone, email. Only the first
     * failing field gets an error and focus. The name must be non-empty and longer than one
     * character. The phone is checked after PhoneUtils normalizes it and must have at least 8
     * characters, but submitClient sends the raw field text. The save button stays disabled until
     * showSaveResult or the catch in submitClient enables it again.
     */
    public final void validateForm() {
        try {
            if (!super.isConnectionOK()) return;
            String sName = textName.getText().toString();
            if (!StringUtils.isEmpty(sName) && sName.length() != 1) {
                String sCity = textCity.getText().toString();
                if (StringUtils.isEmpty(sCity)) {
                    textCity.setError("Kota tidak boleh kosong");
                    textCity.requestFocus();
                } else {
                    String sAddress = textAddress.getText().toString();
                    if (StringUtils.isEmpty(sAddress)) {
                        textAddress.setError("Alamat tidak boleh kosong");
                        textAddress.requestFocus();
                    } else {
                        String sPhone = textPhone.getText().toString();
                        sPhone = PhoneUtils.normalizePhoneNumber(sPhone);
                        if (StringUtils.isEmpty(sPhone) || sPhone.length() < 8) {
                            textPhone.setError("Nomor telepon tidak valid, Minimal 8digit");
                            textPhone.requestFocus();
                        } else {
                            String sEmail = textEmail.getText().toString();
                            if (StringUtils.isEmpty(sEmail) || !Patterns.EMAIL_ADDRESS.matcher(sEmail).matches()) {
                                textEmail.setError("Email tidak valid");
                                textEmail.requestFocus();
                            } else {
                                if (client == null) {
                                    UiMessages.showShortToast(getApplicationContext(), "Data is null");
                                } else {
                                    // An unchanged form is never sent, which avoids a pointless
                                    // update request.
                                    if (!isClientChanged()) {
                                        UiMessages.showShortToast(getApplicationContext(), "Tidak ada perubahan data");
                                    } else {
                                        buttonSave.setEnabled(false);
                                        submitClient();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                textName.setError("Nama tidak valid");
                textName.requestFocus();
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Failed : " + e.getMessage());
        }
    }

    /**
     * The content view must be set before findViewById. Only the header is null-checked; the other
     * views are assumed to exist in the layout.
     */
    public final void initViews(int layoutId) {
        super.setContentView(layoutId);
        super.initToolbar(true);
        layoutForm = (LinearLayout)findViewById(R.id.layout_form);
        layoutFooter = (LinearLayout)findViewById(R.id.layout_footer);
        labelHeader = (TextView) findViewById(R.id.labelheader);
        if(labelHeader != null) {
            labelHeader.setOnTouchListener(touchListener);
        }
        textName = (EditText)findViewById(R.id.textName);
        textCity = (EditText)findViewById(R.id.textCity);
        textAddress = (EditText)findViewById(R.id.textAddress);
        textPhone = (EditText)findViewById(R.id.textPhone);
        textEmail = (EditText)findViewById(R.id.textEmail);
        buttonSave = (Button)findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(saveClickListener);
        textName.setOnClickListener(clearErrorListener);
        textCity.setOnClickListener(clearErrorListener);
        textAddress.setOnClickListener(clearErrorListener);
        textPhone.setOnClickListener(clearErrorListener);
        textEmail.setOnClickListener(clearErrorListener);
    }


    /**
     * The first load happens once the window is attached, after onCreate has bound every view that
     * showLoadingState and showClientData use.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadClient();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_client);
    }

    @Override
    public void onPause() {
        // An indefinite snackbar would otherwise stay on screen when the activity returns.
        super.onPause();
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    /**
     * The button is enabled again first, so every outcome allows a retry. Both 401 and 403 log the
     * user out here, while loading treats only 401 that way.
     */
    public final void showSaveResult(ResponseMessage response) {
        buttonSave.setEnabled(true);
        if (response == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
        }else if(!"00".equals(response.getResponse_code())) {
            boolean invalidSession = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(response.getResponse_code());
            if (invalidSession) {
                super.doLogoutInvalidSession(this, response.getResponse_message());
            } else {
                UiMessages.showLongToast(getApplicationContext(), response.getResponse_message());
            }
        } else {
            UiMessages.showDialog(this, getText(R.string.client_title_activity), getText(R.string.client_execute_success), R.drawable.ic_check_circle);
        }
    }

    /**
     * On success, showLoadResult resets the header to its string resource before the client code
     * is appended. Each reload therefore shows, for example, "Header [ C01 ] " once instead of
     * adding the code again.
     */
    public final void showClientData(ResponseMessageData<ClientDroid> response) {
        if (response == null) {
            showLoadResult(false);
            showSnackbar("Response is null");
        }else if(!"00".equals(response.getResponse_code())) {
            showLoadResult(false);
            boolean invalidSession = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code());
            String infoMessage = response.getResponse_message();
            if (invalidSession) {
                super.doLogoutInvalidSession(this, infoMessage);
            } else {
                showSnackbar(infoMessage);
            }
        } else {
            showLoadResult(true);
            // The stored object is later the baseline for change detection and the object that
            // gets submitted.
            client = response.getResponse_data();
            StringBuilder toolbarTitle = new StringBuilder().append(labelHeader.getText().toString()).
                    append(" [ ").append(client.getClient_code()).append(" ] ");
            labelHeader.setText(toolbarTitle.toString());
            textName.setText(client.getClient_name());
            textCity.setText(client.getCity());
            textAddress.setText(client.getAddress());
            textPhone.setText(client.getPhone());
            textEmail.setText(client.getEmail());
        }
    }

    /**
     * Any earlier snackbar is dismissed so only one stays visible. Its OK action retries the load.
     */
    public final void showSnackbar(String message) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = UiMessages.makeSnackbar(
                findViewById(R.id.container),
                R.string.dialog_ok,
                message,
                Snackbar.LENGTH_INDEFINITE,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       loadClient();
                    }
                });
        snackbar.show();
        // Once the snackbar view is about to be drawn, remove its layout behavior
        final View snackbarView = snackbar.getView();
        final ViewTreeObserver observer = snackbarView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs only on the first draw; the cast
                // assumes the snackbar sits in a CoordinatorLayout.
                snackbarView.getViewTreeObserver().removeOnPreDrawListener(this);
                ((CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams()).setBehavior(null);
                return true;
            }
        });
    }

    /**
     * On failure the form stays hidden from showLoadingState, and only the hint changes to prompt
     * a reload.
     */
    public final void showLoadResult(boolean ok) {
        if (ok) {
            labelHeader.setHint("");
            labelHeader.setText(R.string.client_text_header);
            layoutForm.setVisibility(View.VISIBLE);
            layoutFooter.setVisibility(View.VISIBLE);
        } else {
            labelHeader.setText("");
            labelHeader.setHint("Initializing...failed, reload!");
        }
    }

    /**
     * The edits are written into the loaded client before the request, so after a failed save
     * isClientChanged compares against the unsaved values. The city is upper-cased. If setup
     * throws, the button is enabled again and any subscription is dropped.
     */
    public final void submitClient() {
        try {
           client.setClient_name(textName.getText().toString());
           client.setCity(textCity.getText().toString().toUpperCase());
           client.setAddress(textAddress.getText().toString());
           client.setPhone(textPhone.getText().toString());
           client.setEmail(textEmail.getText().toString());

           ClientUpdateService service = new ClientUpdateService(mDataAuth);
           service.withContext(this);
           service.withClient(client);
           service.setRequestListener(new IResponseMessageListener() {
               @Override
               public void onFinish(ResponseMessage response) {
                   showSaveResult(response);
               }
           });
           mSubscription = service.execute();
       } catch (Exception e) {
           buttonSave.setEnabled(true);
           UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
           super.doUnsubscribe();
       }
    }

    /**
     * The loading state hides the form before the request. A new call replaces mSubscription.
     */
    public final void loadClient() {
        showLoadingState();
        try {
            ClientInfoService service = new ClientInfoService(mDataAuth);
            service.withContext(this);
            service.setRequestListener(new IResponseMessageDataListener<ClientDroid>() {
                @Override
                public void onFinish(ResponseMessageData<ClientDroid> response) {
                    showClientData(response);
                }
            });
            mSubscription = service.execute();
        } catch (Exception e) {
            showLoadResult(false);
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Each field is compared with String.equals against the client, and any difference counts as a
     * change. Because a saved city is upper-case, typing "bandung" after "BANDUNG" was stored
     * counts as a change. A null client field compared with its empty field text also counts as a
     * change. The client must be non-null; validateForm checks this first.
     */
    public final boolean isClientChanged() {
        boolean changed = false;
        String value = textName.getText().toString();
        if (!value.equals(client.getClient_name())) {
            changed = true;
        }
        value = textCity.getText().toString();
        if (!value.equals(client.getCity())) {
            changed = true;
        }
        value = textAddress.getText().toString();
        if (!value.equals(client.getAddress())) {
            changed = true;
        }
        value = textPhone.getText().toString();
        if (!value.equals(client.getPhone())) {
            changed = true;
        }
        value = textEmail.getText().toString();
        if (!value.equals(client.getEmail())) {
            changed = true;
        }
        return changed;
    }

    /**
     * The form and footer are hidden so no edits can be made until a load succeeds.
     */
    public final void showLoadingState() {
        labelHeader.setText("");
        labelHeader.setHint("Initializing...");
        layoutForm.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.GONE);
    }
}
