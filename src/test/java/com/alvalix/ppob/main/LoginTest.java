/*
 * Logs in against the harness's server and follows the session through the main screen. It checks
 * the header and saldo taken from the login answer, and the refusal of an empty username and of a
 * wrong password. It checks saldo reloads, by a tap and by a menu item, after the server credits
 * or debits the agent. It checks logout and a session ended on the server. Those last two both
 * finish the main screen and hand its result to the login activity, whose password field is then
 * empty.
 */
package com.alvalix.ppob.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.login.LoginActivity;
import com.alvalix.ppob.login.model.DataAuthentication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

	@Test
	public void loginShowsClientAndSaldoFromServer() {
		MainActivity main = loginAs("agen01", "rahasia01");

		assertEquals("KODE HP : HP0812345001", headerText(main, R.id.labelclientname));
		assertEquals("TOKO MAJU JAYA", headerText(main, R.id.labelclientinfo));
		assertEquals("1.250.000", text(main, R.id.saldo));
		// The extra is an empty array rather than null, since its length is read.
		assertEquals(0, main.getIntent().getStringArrayExtra("databiometricauth").length);
		// the credentials travel in the form body, not in the URL
		assertEquals("null", server.lastRawQuery("POST login"));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
		LoginActivity login = startLogin();
		submitLogin(login, "", "rahasia01");
		waitFor(() -> true);
		// An empty username is refused before any request, so no dialog appears and the server
		// holds no session.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(server.data().sessions.isEmpty());

		submitLogin(login, "agen01", "salah");
		assertEquals("Username atau password salah", dialogMessage());
		// A refused login starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void refreshShowsNewSaldo() {
		MainActivity main = loginAs("agen01", "rahasia01");

		server.credit("agen01", 100000, "DEPOSIT");
		main.findViewById(R.id.saldo).performClick();
		// 1.250.000 plus the 100.000 deposit gives 1.350.000, reloaded by tapping the saldo label.
		waitFor(() -> "1.350.000".equals(text(main, R.id.saldo)));

		server.debit("agen01", 50000, "KOREKSI");
		shadowOf(main).clickMenuItem(R.id.main_menu_refresh_saldo);
		// 1.350.000 minus 50.000 gives 1.300.000, reloaded through the menu item this time.
		waitFor(() -> "1.300.000".equals(text(main, R.id.saldo)));
	}

	@Test
	public void logoutEndsSessionAndReturnsToLogin() {
		MainActivity main = loginAs("agen01", "rahasia01");
		DataAuthentication auth = (DataAuthentication) main.getIntent().getSerializableExtra("dataauth");

		shadowOf(main).clickMenuItem(R.id.main_menu_logout);
		confirmDialog();
		waitFor(main::isFinishing);

		// The logout reached the server: the session id from the login extras is no longer active.
		assertFalse(server.session(auth.getCookie_id()).isActive());
		LoginActivity login = loginController.get();
		returnResult(login, main);
		assertEquals("", text(login, R.id.textPassword));
	}

	@Test
	public void expiredSessionLeadsBackToLogin() {
		MainActivity main = loginAs("agen01", "rahasia01");
		DataAuthentication auth = (DataAuthentication) main.getIntent().getSerializableExtra("dataauth");
		server.endSession(auth.getCookie_id());

		main.findViewById(R.id.saldo).performClick();
		// Waits for a dialog that has text, because the reload's answer arrives after the click
		// returns.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().length() > 0);
		confirmDialog();

		assertTrue(main.isFinishing());
		returnResult(loginController.get(), main);
		assertEquals("", text(loginController.get(), R.id.textPassword));
	}
}
