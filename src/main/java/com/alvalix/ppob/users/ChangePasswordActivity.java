/*
 * Lets a signed-in user change their password by checking three password fields and sending the
 * old and new passwords through ChangePasswordService. The old password comes from its field, or
 * from a fingerprint check: when mBiometricAuth has two entries and the device runs Android P or
 * later, a BiometricPrompt unlocks a cipher that decrypts the stored password into savedPassword
 * and disables the old-password field. initViews wires all listeners and loads biometric data.
 * submitChange validates the fields and calls requestChangePassword, whose listener hands the
 * result to handleResponse. saveButton stays disabled while a request is pending.
 */
package com.alvalix.ppob.users;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import app.password.service.ChangePasswordService;
import app.util.AesCipher;
import app.util.FingerprintStatus;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;

import java.net.HttpURLConnection;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public class ChangePasswordActivity extends RxAppCompatActivity {
    public ImageButton fingerButton;
    public EditText oldPasswordField, newPasswordField, repeatPasswordField;
    public Button saveButton;
    public BiometricPrompt biometricPrompt;
    /**
     * Old password decrypted after a successful fingerprint check. resetFields(true) sets it to
     * "", and a non-empty value makes submitChange skip the old-password field.
     */
    public String savedPassword;
    /**
     * Encrypted password bytes, Base64-decoded from mBiometricAuth[0] in loadBiometricData. Both
     * arrays stay null below Android P, so startBiometricLogin returns early.
     */
    public byte[] biometricData =null;
    /**
     * Decoded from mBiometricAuth[1] and passed with the user name to
     * AesCipher.createDecryptCipher to build the decrypting cipher.
     */
    public byte[] biometricKey = null;
    public TextView infoLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_change_password);
    }

    public final View.OnClickListener fingerClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             startBiometricLogin();
          }
    };

    /**
     * The cast assumes the listener is only attached to EditText views, as initViews does for the
     * three password fields. Tapping a field clears its error marker.
     */
    public View.OnClickListener clearErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((EditText) view).setError(null);
        }
    };
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentHelper.hideSoftKeyboard(ChangePasswordActivity.this);
            submitChange();
        }
    };

    /**
     * Checks run in a fixed order: connection, old, new and repeat fields, then match, then
     * difference from the old password. The first failure shows a message and returns without a
     * request. Example: new "abc" and repeat "abd" give the mismatch toast; if new, repeat and old
     * are all "abc", the no-change toast appears instead.
     */
    public final void submitChange() {
        try {
            if (!super.isConnectionOK()) {
                return;
            }

            // The old password comes from the field unless it was already recovered by fingerprint
            String oldPassword = "";
            // The field is read only when nothing was recovered and it is enabled. After a
            // successful decryption, resetFields(false) has emptied and disabled the field, so
            // savedPassword is used.
            if (StringUtils.isEmpty(savedPassword) && oldPasswordField.isEnabled()) {
                oldPassword = oldPasswordField.getText().toString();
                if (StringUtils.isEmpty(oldPassword)) {
                    oldPasswordField.setError("Password lama tidak boleh kosong");
                    oldPasswordField.requestFocus();
                    return;
                }
            }else{
                oldPassword = this.savedPassword;
            }

            String newPassword = newPasswordField.getText().toString();
            if (StringUtils.isEmpty(newPassword)) {
                newPasswordField.setError("Password baru tidak boleh kosong");
                newPasswordField.requestFocus();
                return;
            }
            String repeatPassword = repeatPasswordField.getText().toString();
            if (StringUtils.isEmpty(repeatPassword)) {
                repeatPasswordField.setError("Ulang password tidak boleh kosong");
                repeatPasswordField.requestFocus();
                return;
            }
            if (!newPassword.equals(repeatPassword)) {
                UiMessages.showShortToast(getApplicationContext(), "Ulangi password dan password baru harus sama");
                return;
            }
            // repeatPassword equals newPassword at this point, so this compares the new password
            // with the old one.
            if (repeatPassword.equals(oldPassword)) {
                UiMessages.showShortToast(getApplicationContext(), "Tidak ada perubahan password");
                return;
            }

            // Keeps another tap from sending a second request. handleResponse, or the catch in
            // requestChangePassword, enables the button again.
            saveButton.setEnabled(false);
            requestChangePassword(oldPassword);
        } catch (Exception ex) {
        }

    }

    public final void initViews(@LayoutRes int layout){
        super.setContentView(layout);
        super.initToolbar(true);

        fingerButton = findViewById(R.id.buttonFinger);
        // The fingerprint button starts hidden and is shown only when biometric data exists.
        if(fingerButton!=null) fingerButton.setVisibility(View.GONE);
        fingerButton.setOnClickListener(fingerClickListener);

        oldPasswordField = findViewById(R.id.textPasswordOld);
        // The watcher turns the fingerprint button off while the old-password field has text.
        oldPasswordField.addTextChangedListener(passwordWatcher);
        newPasswordField = findViewById(R.id.textPasswordNew);
        repeatPasswordField = findViewById(R.id.textPasswordRepeat);
        infoLabel = findViewById(R.id.labelinfo);

        saveButton = findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(saveClickListener);

        oldPasswordField.setOnClickListener(clearErrorListener);
        newPasswordField.setOnClickListener(clearErrorListener);
        repeatPasswordField.setOnClickListener(clearErrorListener);

        // Each eye selector works the same way. Selected means plain text input; unselected
        // restores the masked password variation.
        final ImageView passwordNewSelector = findViewById(R.id.imagePasswordNewSelector);
        passwordNewSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordNewSelector.isSelected()) {
                    passwordNewSelector.setSelected(false);
                    newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordNewSelector.setSelected(true);
                    newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        final ImageView passwordRepeatSelector = findViewById(R.id.imagePasswordRepeatSelector);
        passwordRepeatSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordRepeatSelector.isSelected()) {
                    passwordRepeatSelector.setSelected(false);
                    repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordRepeatSelector.setSelected(true);
                    repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        final ImageView passwordOldSelector = findViewById(R.id.imagePasswordOldSelector);
        passwordOldSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordOldSelector.isSelected()) {
                    passwordOldSelector.setSelected(false);
                    oldPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordOldSelector.setSelected(true);
                    oldPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        TextView bottomInfoLabel = findViewById(R.id.labelBottomInfo);
        bottomInfoLabel.setVisibility(View.GONE);
        // Runs only for exactly two entries, the encrypted password and the key data. Below
        // Android P the button still appears, but loadBiometricData and startBiometricLogin return
        // at once.
        if (mBiometricAuth.length == 2) {
            bottomInfoLabel.setVisibility(View.VISIBLE);
            fingerButton.setVisibility(View.VISIBLE);
            loadBiometricData();
        }
    }
    /**
     * Enables the save button first, then takes one of three paths: "00" shows the success dialog,
     * the 401 or 403 code strings log out the invalid session, and any other code shows the server
     * message.
     */
    public final void handleResponse(ResponseMessage responseMsg){
        saveButton.setEnabled(true);
        if(responseMsg==null){
            UiMessages.showLongToast(getApplicationContext(),"Response is null");
            return;
        }
        if("00".equals(responseMsg.getResponse_code())){
            UiMessages.showDialog(this,
                    getText(R.string.change_password_title_activity),
                    getText(R.string.change_password_execute_success),
                    R.drawable.ic_check_circle,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returns the launching intent with "dologin" set to true as
                            // RESULT_OK, then closes through onExit(false).
                            Intent retData = getIntent();
                            retData.putExtra("dologin",true);
                            setResult(Activity.RESULT_OK,retData);
                            onExit(false);
                        }
                    });
            return;
        }

        // The response code is a string, so the HTTP constants are turned into "401" and "403" for
        // the comparison.
        if(Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseMsg.getResponse_code())||
                Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseMsg.getResponse_code())){
            super.doLogoutInvalidSession(this,responseMsg.getResponse_message());
            return;
        }
        UiMessages.showLongToast(getApplicationContext(),responseMsg.getResponse_message());
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    /**
     * The new password is read from its field again here. The service is built with mDataAuth, the
     * context, the parameters and a listener, and execute returns a subscription kept in
     * mSubscription. If setup throws, the button is enabled again, a toast shows, and
     * doUnsubscribe runs.
     */
    public final void requestChangePassword(String oldPassword) {
        try{
            Map<String, String> params = new HashMap<>();
            params.put("old_password", oldPassword);
            params.put("new_password", newPasswordField.getText().toString());
            ChangePasswordService service = new ChangePasswordService(mDataAuth);
            service.withContext(this);
            service.withParams(params);
            service.withListener(new IResponseMessageListener(){
                @Override
                public void onFinish(ResponseMessage mResult) {
                    handleResponse(mResult);
                }
            });
            mSubscription = service.execute();
        }catch(Exception e){
            saveButton.setEnabled(true);
            UiMessages.showLongToast(getApplicationContext(),"Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }

    }


    // The fingerprint button is only usable while the old password field is empty
    public final TextWatcher passwordWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence typingText, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editableText) {
            // Until initBiometric creates the prompt, typing has no effect and the button keeps
            // the state loadBiometricData gave it.
            if(biometricPrompt==null){
                return;
            }
            // Example: typing "a" gives length 1, which turns the button off; deleting back to ""
            // turns it on again.
            boolean changed = (editableText.toString().length() > 0);
            setFingerEnabled(!changed);
        }
    };

    public final void setFingerEnabled(boolean accepted){
        fingerButton.setEnabled(accepted);
    }

    /**
     * Uses the main executor, so callbacks run on the UI thread, and creates the prompt only once.
     * If creation throws, biometricPrompt stays null, which turns off startBiometricLogin and the
     * text watcher.
     */
    public final void initBiometric(){
        try {
            Executor executor = ContextCompat.getMainExecutor(this);
            if(biometricPrompt==null){
                biometricPrompt = new BiometricPrompt(this,executor,biometricCallback);
            }
        }catch (Exception ex){
        }
    }

    /**
     * Always empties the old-password field, which also fires passwordWatcher. true enables the
     * field and clears the label and savedPassword; false leaves the field disabled while the
     * prompt is open or after decryption.
     */
    public final void resetFields(boolean doReset){
        oldPasswordField.setText("");
        oldPasswordField.setEnabled(doReset);
        if(doReset){
            infoLabel.setText("");
            savedPassword = "";
        }
    }

    /**
     * Requires explicit confirmation after the fingerprint matches and adds a cancel button.
     * BiometricPrompt needs negative-button text when device credentials are not allowed.
     */
    public final BiometricPrompt.PromptInfo buildBiometricPromptInfo(){
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(getString(R.string.change_password_dialog_biometric_title));
        builder.setSubtitle(getString(R.string.change_password_dialog_biometric_subtitle));
        builder.setConfirmationRequired(true);
        builder.setNegativeButtonText(getString(R.string.action_batal));
        return builder.build();
    }

    // mBiometricAuth holds the encrypted password and the data needed to build its cipher
    public final void loadBiometricData() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        biometricData = Base64.getDecoder().decode(mBiometricAuth[0]);
        biometricKey = Base64.getDecoder().decode(mBiometricAuth[1]);
        // If the device's fingerprint status is false, the button is turned off and no prompt is
        // created.
        boolean doActive = FingerprintStatus.getFingerprintStatus(this).isStatus_boolean();
        setFingerEnabled(doActive);
        if(doActive){
            initBiometric();
        }
    }

    /**
     * Needs Android P or later, a prompt, both decoded arrays and a non-empty user name; otherwise
     * it does nothing. It disables the old field, builds a decrypt cipher from the user name and
     * biometricKey, and wraps it in a CryptoObject so a successful scan makes the cipher usable.
     */
    public final void startBiometricLogin(){
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
            if (biometricPrompt == null) {
                return;
            }
            if(biometricData==null || biometricKey==null) return;

            if (!StringUtils.isEmpty(mDataAuth.getUser_name())) {
                resetFields(false);
                Cipher cipher = AesCipher.createDecryptCipher(mDataAuth.getUser_name(),biometricKey);
                BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
                biometricPrompt.authenticate(buildBiometricPromptInfo(), cryptoObject);
            }
        }catch (Exception ex){
            UiMessages.showLongToast(getApplicationContext(),"BiometricLogin dialog failed : "+ ex.getMessage());
        }
    }

    /**
     * An error and a failed scan both reset the fields to manual entry. onAuthenticationFailed
     * runs for each unrecognised finger while the prompt stays open.
     */
    public final BiometricPrompt.AuthenticationCallback biometricCallback = new BiometricPrompt.AuthenticationCallback(){
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            resetFields(true);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            try {
                // Resetting first means any path that stops short of decryption leaves manual
                // entry enabled. resetFields(false) disables the field again just before
                // decrypting.
                resetFields(true);
                BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
                if (cryptoObject != null && biometricData != null && biometricData.length > 0
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Cipher cipher = cryptoObject.getCipher();
                    if (cipher != null) {
                        resetFields(false);
                        infoLabel.setText(R.string.change_password_label_info_finger_success);
                        // Recover the stored old password with the authenticated cipher
                        savedPassword = AesCipher.decryptToString(biometricData,cipher) ;
                    }
                }
            } catch (Exception ex) {
                // If decryption throws, savedPassword is cleared and the user must type the old
                // password.
                resetFields(true);
            }
            super.onAuthenticationSucceeded(result);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            resetFields(true);
        }
    };

}
