/*
 * Drives the profile screen against the `server` fixture from AppHarness. Each test logs in as
 * agen01, opens the profile from the navigation drawer, edits fields and presses save. It then
 * checks the success dialog, the client record stored on the server, or the field errors and toast
 * that stop a save. The server record is both the setup and the oracle: tests change it before the
 * screen opens and read it after saving.
 */
package com.alvalix.ppob.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppHarness {

	/**
	 * Opens the profile from the drawer and takes the ClientActivity it started. It then polls
	 * until the name field holds text, because editing before the profile is filled in would race
	 * that fill.
	 */
	private ClientActivity openProfile(MainActivity main) {
		ScreenActions.selectDrawerItem(main, R.id.nav_data_profile);
		ClientActivity profile = startNext(main, ClientActivity.class);
		waitFor(() -> text(profile, R.id.textName).length() > 0);
		return profile;
	}

	@Test
	public void editedProfileIsSavedAndShownInDrawerAfterReload() {
		ClientActivity profile = openProfile(loginAs("agen01", "rahasia01"));
		// The header carries the agent's number, showing the loaded profile belongs to the login.
		assertEquals("Data Profil [ HP0812345001 ] ", text(profile, R.id.labelheader));
		assertEquals("majujaya@example.com", text(profile, R.id.textEmail));

		((EditText) profile.findViewById(R.id.textName)).setText("TOKO MAJU JAYA 2");
		((EditText) profile.findViewById(R.id.textCity)).setText("Cimahi");
		profile.findViewById(R.id.buttonSave).performClick();
		assertEquals(profile.getString(R.string.client_execute_success), dialogMessage());
		confirmDialog();

		// The city typed as "Cimahi" is stored as "CIMAHI", so the value is upper-cased before it
		// is saved.
		assertEquals("CIMAHI", server.agent("agen01").client.city);
		// A fresh login rebuilds the main screen, so the drawer header showing the new name proves
		// it was read back after the save.
		MainActivity again = loginAs("agen01", "rahasia01");
		assertEquals("TOKO MAJU JAYA 2", headerText(again, R.id.labelclientinfo));
	}

	@Test
	public void profileWithoutEmailIsSavedWithTheTypedOne() {
		// A null email on the server makes the field start empty; the address typed there must be
		// what gets stored.
		server.agent("agen01").client.email = null;
		ClientActivity profile = openProfile(loginAs("agen01", "rahasia01"));
		((EditText) profile.findViewById(R.id.textEmail)).setText("toko@example.com");
		profile.findViewById(R.id.buttonSave).performClick();
		assertEquals(profile.getString(R.string.client_execute_success), dialogMessage());
		assertEquals("toko@example.com", server.agent("agen01").client.email);
	}

	@Test
	public void unchangedOrInvalidProfileIsNotSent() {
		ClientActivity profile = openProfile(loginAs("agen01", "rahasia01"));

		// Saving with nothing edited only raises a toast. The next two presses each leave one bad
		// field, an email without "@" and then a one-letter name, and expect that field's error.
		profile.findViewById(R.id.buttonSave).performClick();
		assertEquals("Tidak ada perubahan data", toastText());

		EditText email = profile.findViewById(R.id.textEmail);
		email.setText("bukan-email");
		profile.findViewById(R.id.buttonSave).performClick();
		assertEquals("Email tidak valid", email.getError().toString());

		EditText name = profile.findViewById(R.id.textName);
		name.setText("X");
		profile.findViewById(R.id.buttonSave).performClick();
		assertEquals("Nama tidak valid", name.getError().toString());

		// After the three refusals the save button is still enabled and the server keeps the
		// original email, so none of them reached the server.
		assertTrue(profile.findViewById(R.id.buttonSave).isEnabled());
		assertEquals("majujaya@example.com", server.agent("agen01").client.email);
	}
}
