/*
 * Tests the change-password screen end to end against the stub server. A successful change shows a
 * success dialog, and the raw change request must not contain the text "password". Main then
 * forces a re-login, where the old password is refused and the new one works. A repeat that
 * differs from the new password is refused on the screen itself. A wrong old password shows the
 * server's message and leaves the stored password unchanged.
 */
package com.alvalix.ppob.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.login.LoginActivity;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppHarness {

	/**
	 * Fills all three fields before pressing save, so each case differs only in the values passed.
	 */
	private static void submit(ChangePasswordActivity screen, String oldPassword, String newPassword, String repeat) {
		((EditText) screen.findViewById(R.id.textPasswordOld)).setText(oldPassword);
		((EditText) screen.findViewById(R.id.textPasswordNew)).setText(newPassword);
		((EditText) screen.findViewById(R.id.textPasswordRepeat)).setText(repeat);
		screen.findViewById(R.id.buttonSave).performClick();
	}

	private ChangePasswordActivity openChangePassword(MainActivity main) {
		ScreenActions.selectDrawerItem(main, R.id.nav_change_password);
		return startNext(main, ChangePasswordActivity.class);
	}

	@Test
	public void changedPasswordLeadsToLoginWhereOnlyTheNewOneWorks() {
		MainActivity main = loginAs("agen01", "rahasia01");
		ChangePasswordActivity screen = openChangePassword(main);

		submit(screen, "rahasia01", "baru0101", "baru0101");
		assertEquals(screen.getString(R.string.change_password_execute_success), dialogMessage());
		assertFalse(server.lastRawQuery("POST change_password_droid.json").contains("password"));
		confirmDialog();
		assertTrue(screen.isFinishing());

		returnResult(main, screen);
		assertEquals(main.getString(R.string.main_dialog_message_do_login), dialogMessage());
		confirmDialog();
		waitFor(main::isFinishing);
		// Once main finishes, the login screen comes from the harness controller and receives
		// main's result.
		LoginActivity login = loginController.get();
		returnResult(login, main);

		submitLogin(login, "agen01", "rahasia01");
		// The old password now gets the stub's login failure message.
		assertEquals("Username atau password salah", dialogMessage());
		// Nothing is started after the refused login.
		assertNull(shadowOf(login).getNextStartedActivity());
		MainActivity again = loginAs("agen01", "baru0101");
		// The new password reaches main, whose header shows the agent's client name.
		assertEquals("TOKO MAJU JAYA", headerText(again, R.id.labelclientinfo));
	}

	@Test
	public void wrongOldPasswordShowsServerMessageAndDifferentRepeatIsRefused() {
		ChangePasswordActivity screen = openChangePassword(loginAs("agen01", "rahasia01"));

		submit(screen, "rahasia01", "baru0101", "baru0102");
		assertEquals("Ulangi password dan password baru harus sama", toastText());
		// The mismatch is refused before any request is sent, and save stays enabled for another
		// try.
		assertTrue(screen.findViewById(R.id.buttonSave).isEnabled());

		submit(screen, "salah", "baru0101", "baru0101");
		waitFor(() -> "Password lama salah".equals(toastText()));
		// The screen stays open after the server refuses the old password.
		assertFalse(screen.isFinishing());
		assertEquals("rahasia01", server.agent("agen01").password);
	}
}
