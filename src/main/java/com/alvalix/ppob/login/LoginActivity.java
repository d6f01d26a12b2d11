/*
 * Reads the username and password and sends them, with a terminal description, to LoginService. On
 * code "00" it makes a second call to BiometricPingService, passing the session cookie from the
 * login reply as a header. Whatever the ping returns, it then starts the main screen through an
 * activity-result launcher, with the authentication data and a possibly empty array of biometric
 * entries. When that screen returns, the password field is cleared. Any other login code shows the
 * server's message in a dialog.
 */
package com.alvalix.ppob.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.MyAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.auth.network.LoginService;
import app.clients.BiometricPingService;
import app.util.StringUtils;
import app.util.TerminalInfo;
import app.util.UiMessages;

/** The launcher: logs the agent in and hands the session to the main screen. */
public class LoginActivity extends MyAppCompatActivity {

	private EditText textUsername;
	private EditText textPassword;
	private ActivityResultLauncher<Intent> mainLauncher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		textUsername = findViewById(R.id.textUsername);
		textPassword = findViewById(R.id.textPassword);
		Button buttonLogin = findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});
		// This is registered in onCreate because registerForActivityResult must be called before
		// the activity reaches STARTED, otherwise it throws.
		mainLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						// Clears only the password, whatever the result code, so the username
						// stays filled for the next login.
						textPassword.setText("");
					}
				});
	}

	private void doLogin() {
		// The username is trimmed but the password is not, so the password is sent exactly as
		// typed.
		final String username = textUsername.getText().toString().trim();
		String password = textPassword.getText().toString();
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
			showSnackbarInfo(getString(R.string.login_message_empty));
			return;
		}
		final String terminalInfo = TerminalInfo.getTerminalInfo(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("terminal_info", terminalInfo);
		// An empty header map is passed because no session cookie exists until this call succeeds.
		new LoginService().withContext(this).withHeaders(new HashMap<String, String>()).withParams(params)
				.withListener(new IResponseMessageDataListener<DataAuthentication>() {
					@Override
					public void onFinish(ResponseMessageData<DataAuthentication> response) {
						if ("00".equals(response.getResponse_code())) {
							pingBiometric(response.getResponse_data(), terminalInfo);
						} else {
							UiMessages.showDialog(LoginActivity.this, getText(R.string.app_dialog_information),
									response.getResponse_message(), R.drawable.ic_error);
						}
					}
				}).execute();
	}

	private void pingBiometric(final DataAuthentication dataAuth, String terminalInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", dataAuth.getUser_name());
		params.put("terminal_info", terminalInfo);
		BiometricPingService service = new BiometricPingService()
				.withHeader(dataAuth.getCookie_name(), dataAuth.getCookie_id())
				.withParams(params);
		service.mRequestListener = new IResponseMessageDataListener<String>() {
			@Override
			public void onFinish(ResponseMessageData<String> response) {
				// Starts empty so that a failed ping or an empty payload still opens the main
				// screen with no entries. On "00" the payload is a JSON array of strings, so
				// ["a","b"] becomes two entries.
				String[] biometricAuth = new String[0];
				if ("00".equals(response.getResponse_code()) && !StringUtils.isEmpty(response.getResponse_data()))
					biometricAuth = new Gson().fromJson(response.getResponse_data(), String[].class);
				// Addressed by action name and restricted to this package, so only an activity in
				// this app that declares that action receives the session.
				Intent intent = new Intent("com.alvalix.ppob.main.MainActivity");
				intent.setPackage("com.alvalix.ppob");
				// DataAuthentication is Serializable, which lets it travel as an intent extra.
				intent.putExtra("dataauth", dataAuth);
				intent.putExtra("databiometricauth", biometricAuth);
				mainLauncher.launch(intent);
			}
		};
		service.doExecute();
	}
}
