/*
 * Lets a signed-in user turn biometric login on or off. updateBiometricState reads the stored
 * setting from mBiometricAuth and the device's biometric status, then sets up the switch and
 * prompt. To enable, the user checks the switch and taps the fingerprint image, which runs a
 * BiometricPrompt with an AES cipher keyed by the user name; on success the cipher is kept and
 * Save is enabled. Disabling needs no scan. Save opens a password dialog, then loginWithBiometric
 * and submitLogin send the password and an auth value to BiometricUpdateService.
 * handleLoginResponse turns the reply into a result for the caller.
 */
package com.alvalix.ppob.users;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import app.password.service.BiometricUpdateService;
import app.util.AesCipher;
import app.util.FingerprintStatus;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.bean.ResponseMessageStatus;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.google.gson.JsonArray;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public class BiometricLoginActivity extends RxAppCompatActivity {

    /**
     * The setting as stored when the screen opened: true when mBiometricAuth has two entries. The
     * switch never changes it, so comparing the two shows whether Save would enable or disable.
     */
    public boolean biometricEnabled = false;
    public TextView supportLabel;
    public SwitchCompat biometricSwitch;
    public TextView switchLabel;
    public ImageView fingerImage;
    public TextView infoLabel;
    public Button saveButton;

    public BiometricPrompt biometricPrompt;
    /**
     * Cipher taken from a successful scan. It stays null until then, and resetBiometricState
     * clears it again while enabling.
     */
    public Cipher cipher;

    public final View.OnClickListener fingerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showBiometricPrompt();
        }
    };

    /**
     * Save rules. When biometrics are already on, Save is enabled only once the switch is turned
     * off. When they are off, Save stays disabled here, and only a successful scan in authCallback
     * enables it.
     */
    public final CompoundButton.OnCheckedChangeListener switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (compoundButton.isChecked()) {
                switchLabel.setText(R.string.biometric_login_label_switch_ON);
            } else {
                switchLabel.setText(R.string.biometric_login_label_switch_OFF);
            }

            updateFingerState(compoundButton.isChecked());

            if (!biometricEnabled) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(biometricEnabled != compoundButton.isChecked());
            }
        }
    };

    public final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Enabling needs the scanned cipher to encrypt the password, so without one the user
            // is asked to scan first. Disabling goes straight to the password dialog.
            if (biometricSwitch.isChecked()) {
                if (cipher == null) {
                    UiMessages.showLongToast(getApplicationContext(), BiometricLoginActivity.this.getString(R.string.biometric_login_label_info_message_scan));
                    return;
                }
                showVerifyDialog(true);
            } else {
                showVerifyDialog(false);
            }
        }
    };

    /**
     * Callbacks run on the main executor passed in initBiometricPrompt, so they can update views
     * directly.
     */
    public final BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            resetBiometricState();
            infoLabel.setText(R.string.biometric_login_label_info_failed);
        }

        @Override
        public void onAuthenticationError(int errCode, CharSequence errString) {
            super.onAuthenticationError(errCode, errString);
            resetBiometricState();
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            try {
                BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
                // showBiometricPrompt is the only caller of authenticate and always passes a
                // crypto object, so the cipher here is the one built for the user-name key.
                if (cryptoObject != null) {
                    infoLabel.setText(R.string.biometric_login_label_info_success);
                    cipher = cryptoObject.getCipher();
                    saveButton.setEnabled(true);
                }
            } catch (Exception ex) {
                resetBiometricState();
            }
            super.onAuthenticationSucceeded(result);
        }
    };

    public final void initBiometricPrompt() {
        try {
            Executor executor = ContextCompat.getMainExecutor(this);
            // Created once per activity instance and reused on every tap of the fingerprint image.
            if (biometricPrompt == null) {
                biometricPrompt = new BiometricPrompt(this, executor, authCallback);
            }
        } catch (Exception ex) {
            // do nothing
        }
    }

    public final void initViews(int resourceLayout) {
        super.setContentView(resourceLayout);
        super.initToolbar(true);

        supportLabel = findViewById(R.id.labelSupport);
        biometricSwitch = findViewById(R.id.switchCompat);
        // The listener is attached before updateBiometricState calls setChecked, so that call can
        // run the listener's Save and fingerprint logic.
        biometricSwitch.setOnCheckedChangeListener(switchCheckedListener);
        switchLabel = findViewById(R.id.labelSwitch);
        fingerImage = findViewById(R.id.imageFinger);
        fingerImage.setOnClickListener(fingerClickListener);
        // Hidden until the switch is turned on while biometrics are off.
        fingerImage.setVisibility(View.GONE);
        infoLabel = findViewById(R.id.labelinfo);
        saveButton = findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(saveClickListener);

        updateBiometricState();
    }

    public final void handleLoginResponse(ResponseMessage responseBody) {
        if (responseBody == null) {
            resetBiometricState();
            // resetBiometricState may have disabled Save, so it is turned back on to allow a
            // retry.
            saveButton.setEnabled(true);
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        // "401" and "403" end the session. Other failure codes show the server message and
        // re-enable Save.
        if (!"00".equals(responseBody.getResponse_code())) {
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseBody.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseBody.getResponse_code())) {
                super.doLogoutInvalidSession(BiometricLoginActivity.this, responseBody.getResponse_message());
            } else {
                UiMessages.showLongToast(getApplicationContext(), responseBody.getResponse_message());
                saveButton.setEnabled(true);
                resetBiometricState();
            }
            return;
        }

        // The success text depends on the switch: activation when checked, deactivation otherwise.
        String message = getString(R.string.biometric_login_execute_success_aktif);
        if (!biometricSwitch.isChecked()) {
            message = getString(R.string.biometric_login_execute_success_non_aktif);
        }

        UiMessages.showDialog(this, getText(R.string.biometric_login_title_activity), message, R.drawable.ic_check_circle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The activity's own launching intent is reused as the result data, with dologin
                // set to true. onExit(false) then finishes the screen.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("dologin", true);
                BiometricLoginActivity.this.setResult(RESULT_OK, returnIntent);
                BiometricLoginActivity.this.onExit(false);
            }
        });
    }

    public final void loginWithBiometric(String password) {
        try {
            if (!super.isConnectionOK()) {
                UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
                return;
            }

            // Default auth is Arrays.toString of an empty array, which is "[]". This is the value
            // sent when disabling.
            String[] dataAcc = {};
            String auth = Arrays.toString(dataAcc);
            // When enabling, send the password encrypted with the biometric-unlocked cipher
            if (!biometricEnabled) {
                // Below Android P nothing is encrypted and auth stays "[]".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // encryptToBase64 returns two strings, which are sent as a two-element JSON
                    // array. That is the same entry count updateBiometricState treats as enabled.
                    String[] values = AesCipher.encryptToBase64(password, cipher);
                    JsonArray jsonArray = new JsonArray();
                    jsonArray.add(values[0]);
                    jsonArray.add(values[1]);
                    auth = jsonArray.toString();
                }
            }

            // Save is disabled while the request runs; handleLoginResponse turns it back on after
            // a failure.
            saveButton.setEnabled(false);
            submitLogin(password, auth);
        } catch (Exception ex) {
            resetBiometricState();
            UiMessages.showLongToast(getApplicationContext(), "Failed : " + ex.getMessage());
        }
    }

    /**
     * Puts the password and auth string into the params map. The reply goes to
     * handleLoginResponse, and the subscription is kept in mSubscription.
     */
    public final void submitLogin(String password, String auth) {
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("password", password);
            paramsMap.put("auth", auth);

            BiometricUpdateService biometricUpdateService = new BiometricUpdateService(mDataAuth);
            biometricUpdateService.withContext(this);
            biometricUpdateService.withParams(paramsMap);
            biometricUpdateService.withListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage response) {
                    handleLoginResponse(response);
                }
            });
            mSubscription = biometricUpdateService.execute();
        } catch (Exception ex) {
            resetBiometricState();
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    public final void setControlsEnabled(boolean enabled) {
        biometricSwitch.setEnabled(enabled);
        biometricSwitch.setClickable(enabled);
        fingerImage.setEnabled(enabled);
        fingerImage.setClickable(enabled);
    }

    /**
     * With goToSettings false this does the same as setControlsEnabled. With true it also opens a
     * system screen for adding a biometric, chosen by API level: biometric enroll accepting weak
     * biometrics on API 30+, fingerprint enroll on 28–29, otherwise the security settings.
     */
    public final void setControlsEnabledWithEnroll(boolean enabled, boolean goToSettings) {
        biometricSwitch.setEnabled(enabled);
        biometricSwitch.setClickable(enabled);
        fingerImage.setEnabled(enabled);
        fingerImage.setClickable(enabled);

        if (!goToSettings) {
            return;
        }

        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Prompts the user to create credentials that your app accepts.
                intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_WEAK);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            startActivity(intent);
        } catch (Exception ex) {
            // do nothing
        }
    }

    /**
     * Does nothing once biometrics are already on, since the disable path never uses a scanned
     * cipher.
     */
    public final void resetBiometricState() {
        if (!biometricEnabled) {
            this.cipher = null;
            saveButton.setEnabled(false);
            infoLabel.setText(R.string.biometric_login_label_info_message_scan);
        }
    }

    public final void showVerifyDialog(boolean bioOnOff) {
        try {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_verify_biometric_view, null);
            TextView headerLabel = dialogView.findViewById(R.id.textHeader);
            if (bioOnOff) {
                headerLabel.setText(R.string.biometric_login_dialog_label_header1);
            } else {
                headerLabel.setText(R.string.biometric_login_dialog_label_header2);
            }

            final EditText passwordText = dialogView.findViewById(R.id.textPassword);
            final ImageView passwordSelector = dialogView.findViewById(R.id.imagePasswordSelector);
            passwordSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (passwordSelector.isSelected()) {
                        passwordSelector.setSelected(false);
                        passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        passwordSelector.setSelected(true);
                        passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_CLASS_TEXT);
                    }
                }
            });

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.biometric_login_dialog_tittle);
            alertBuilder.setIcon(R.drawable.ic_cloud_upload);
            alertBuilder.setView(dialogView);
            // Not cancelable, so only the two buttons close the dialog.
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton(R.string.action_kirim, new DialogInterface.OnClickListener() {
                // Left empty; the working handler is attached to this button after show(), below.
                // A handler set through the builder would dismiss the dialog even when the
                // password is empty.
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            alertBuilder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling while enabling discards the cipher, so the user must scan again
                    // before saving.
                    resetBiometricState();
                    dialog.cancel();
                }
            });

            final AlertDialog alert = alertBuilder.create();
            alert.show();

            // The button exists only after show(). Replacing its click listener keeps the dialog
            // open when validation fails.
            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Password must not be empty
                    String textPass = passwordText.getText().toString().trim();
                    if (StringUtils.isEmpty(textPass)) {
                        passwordText.setError("Password tidak boleh kosong");
                        passwordText.requestFocus();
                        return;
                    }
                    alert.dismiss();
                    // The trimmed password is what gets encrypted and sent.
                    loginWithBiometric(textPass);
                }
            });
        } catch (Exception ex) {
            // do nothing
        }
    }

    /**
     * Requires an explicit confirm after a passive match. It also sets the negative button text,
     * which the androidx builder needs when device credentials are not allowed.
     */
    public final BiometricPrompt.PromptInfo createPromptInfo() {
        BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();
        promptInfo.setTitle(getString(R.string.biometric_login_dialog_title));
        promptInfo.setSubtitle(getString(R.string.biometric_login_dialog_subtitle));
        promptInfo.setConfirmationRequired(true);
        promptInfo.setNegativeButtonText(getString(R.string.action_batal));
        return promptInfo.build();
    }

    public final void updateFingerState(boolean enabled) {
        // Turning the switch on shows the fingerprint image only while biometrics are off, and
        // resets the scan state. Turning it off clears the info text and hides the image.
        if (enabled) {
            if (!biometricEnabled) {
                fingerImage.setVisibility(View.VISIBLE);
            }
            resetBiometricState();
        } else {
            infoLabel.setText("");
            fingerImage.setVisibility(View.GONE);
        }
    }

    public final void updateBiometricState() {
        // Only Android P and later are set up; below that the switch keeps its layout default and
        // nothing else is configured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On when the inherited mBiometricAuth array has exactly two entries.
            biometricEnabled = mBiometricAuth.length == 2;

            // setChecked runs the listener only if the value changes, so the label is set again
            // below for the case where it stays unchecked.
            biometricSwitch.setChecked(biometricEnabled);
            if (biometricSwitch.isChecked()) {
                switchLabel.setText(R.string.biometric_login_label_switch_ON);
            } else {
                switchLabel.setText(R.string.biometric_login_label_switch_OFF);
            }

            ResponseMessageStatus status = FingerprintStatus.getFingerprintStatus(this);
            boolean isEnabled = status.isStatus_boolean();
            setControlsEnabled(isEnabled);
            supportLabel.setText(status.getMessage());
            // Whatever the listener did, Save starts disabled.
            if (saveButton.isEnabled()) {
                saveButton.setEnabled(false);
            }

            if (isEnabled) {
                initBiometricPrompt();
            } else {
                // No biometrics enrolled: open the enrollment settings
                if (status.getStatus_int() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    // Controls stay disabled while the enrollment screen is opened. Other
                    // unsupported states only show the status message.
                    setControlsEnabledWithEnroll(false, true);
                }
            }
        }
    }

    public final void showBiometricPrompt() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (biometricPrompt != null) {
                    // The user name is the key name for the cipher, so an empty one stops the
                    // scan.
                    if (!StringUtils.isEmpty(mDataAuth.getUser_name())) {
                        // This local cipher shadows the field, which is filled only from the
                        // authentication result.
                        Cipher cipher = AesCipher.createEncryptCipher(mDataAuth.getUser_name());
                        BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
                        biometricPrompt.authenticate(createPromptInfo(), cryptoObject);
                    } else {
                        UiMessages.showLongToast(getApplicationContext(), "BiometricLogin keyName empty");
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while creating the cipher or showing the prompt resets the scan state.
            resetBiometricState();
            UiMessages.showLongToast(getApplicationContext(), "BiometricLogin dialog failed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_biometric_login);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }
}
