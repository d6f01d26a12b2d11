package com.alvalix.ppob.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest extends AppHarness {

	@Before
	public void fingerprintSensorPresent() {
		BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
		ShadowBiometricManager shadow = Shadow.extract(manager);
		shadow.setCanAuthenticate(true);
		shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_WEAK);
	}

	private BiometricLoginActivity openBiometricLogin(MainActivity main) {
		ScreenActions.selectDrawerItem(main, R.id.nav_biometric_login);
		return startNext(main, BiometricLoginActivity.class);
	}

	/** Presses save and sends the password in the verify dialog. */
	private static void saveWithPassword(BiometricLoginActivity screen, String password) {
		screen.findViewById(R.id.buttonSave).performClick();
		((EditText) dialog().findViewById(R.id.textPassword)).setText(password);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void turningOffStoresEmptyAuthSoNextLoginPingsEmpty() {
		server.agent("agen01").biometricAuth = Arrays.asList("ZW5jcnlwdGVk", "aXZpdml2aXZpdml2aXZpdg==");
		MainActivity main = loginAs("agen01", "rahasia01");
		BiometricLoginActivity screen = openBiometricLogin(main);
		SwitchCompat toggle = screen.findViewById(R.id.switchCompat);
		assertTrue(toggle.isChecked());

		toggle.performClick();
		saveWithPassword(screen, "rahasia01");
		assertEquals(screen.getString(R.string.biometric_login_execute_success_non_aktif), dialogMessage());
		confirmDialog();

		returnResult(main, screen);
		assertEquals(main.getString(R.string.main_dialog_message_do_login), dialogMessage());
		confirmDialog();
		waitFor(main::isFinishing);
		assertTrue(server.agent("agen01").biometricAuth.isEmpty());
		MainActivity again = loginAs("agen01", "rahasia01");
		assertEquals(0, again.getIntent().getStringArrayExtra("databiometricauth").length);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndTurningOnWaitsForFingerprint() {
		server.agent("agen01").biometricAuth = Arrays.asList("ZW5jcnlwdGVk", "aXZpdml2aXZpdml2aXZpdg==");
		BiometricLoginActivity screen = openBiometricLogin(loginAs("agen01", "rahasia01"));
		SwitchCompat toggle = screen.findViewById(R.id.switchCompat);

		toggle.performClick();
		saveWithPassword(screen, "salah");
		waitFor(() -> "Password salah".equals(ScreenActions.toastText()));
		assertEquals(2, server.agent("agen01").biometricAuth.size());

		// from off, turning on shows the fingerprint icon; save stays off until a scan unlocks the cipher
		BiometricLoginActivity off = openBiometricLogin(loginAs("agen02", "rahasia02"));
		SwitchCompat offToggle = off.findViewById(R.id.switchCompat);
		assertFalse(offToggle.isChecked());
		offToggle.performClick();
		assertEquals(View.VISIBLE, off.findViewById(R.id.imageFinger).getVisibility());
		assertFalse(off.findViewById(R.id.buttonSave).isEnabled());
	}
}
