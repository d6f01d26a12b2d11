package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvalix.ppob.R;
import com.alvalix.ppob.bravolio.BravolioDetailActivity;
import com.alvalix.ppob.bravolio.BravolioDetailManagerActivity;
import com.alvalix.ppob.bravolio.LookupBravolioActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;
import com.alvalix.ppob.login.model.DataAuthentication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the collector groups and their customers rest on: what the collector screens refuse, and an ended session on a save. */
@RunWith(RobolectricTestRunner.class)
public class CollectorRulesTest extends KolektifHarness {

	@Test
	public void customerSaveRefusesEmptyNumberPrepaidProductAndDuplicate() {
		LookupBravolioActivity lookup = openCollectorLookup(openKolektif(), 2);
		BravolioDetailActivity detail = CollectorCustomersTest.openCustomers(lookup, 0, 2);
		detail.findViewById(R.id.fab).performClick();
		BravolioDetailManagerActivity manager = startNext(detail, BravolioDetailManagerActivity.class);

		// a prepaid product is not kept: collectors are for monthly bills
		CollectorCustomersTest.pickProduct(manager, "PLN PRABAYAR");
		assertEquals("Data pelanggan bravolio khusus untuk tagihan bulanan", toastText());
		assertEquals("", text(manager, R.id.labelproductname));

		// an empty number is refused before any call
		CollectorCustomersTest.pickProduct(manager, "PLN PASCABAYAR");
		manager.findViewById(R.id.buttonSave).performClick();
		EditText number = manager.findViewById(R.id.textnomorid);
		// The number is refused on the field itself, with no confirm dialog.
		assertEquals("Invalid Nomor Id", number.getError().toString());

		// a number already in the group with this product: the stub's refusal, nothing added
		number.setText("512345678901");
		manager.findViewById(R.id.buttonSave).performClick();
		// The confirm dialog comes first. The refusal is the stub server's and is shown as a
		// toast.
		confirmDialog();
		waitFor(() -> "Nomor 512345678901 sudah terdaftar di kolektor K001".equals(toastText()));
		assertFalse(manager.isFinishing());
		// There are still two customers, and the manager stays open for another number.
		assertEquals(2, server.agent("agen01").collectors.get(0).customers.size());
	}

	@Test
	public void collectorWithoutCustomersIsNotPickedAndEndedSessionLeavesToLogin() {
		TRXPaymentKolektifActivity kolektif = openKolektif();
		LookupBravolioActivity lookup = openCollectorLookup(kolektif, 2);
		// Tapping a collector without customers gives a toast, and the lookup stays open.
		row(lookup, 1).findViewById(R.id.value).performClick();
		assertEquals("Data pelanggan belum ada, Klick [+] untuk tambah pelanggan!", toastText());
		assertFalse(lookup.isFinishing());

		// the session ends; a rename answers 401: the dialog, then every screen closes with "session"
		DataAuthentication auth = (DataAuthentication) kolektif.getIntent().getSerializableExtra("dataauth");
		// Ending the session by its cookie makes the next call answer 401.
		server.endSession(auth.getCookie_id());
		row(lookup, 1).findViewById(R.id.iconEdit).performClick();
		AlertDialog nameDialog = dialog();
		((TextView) nameDialog.findViewById(R.id.textName)).setText("ARISAN BAPAK");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> dialogMessage().startsWith("Sesi anda telah berakhir"));
		confirmDialog();
		assertTrue(lookup.isFinishing());
		// The "session" flag rides on the result, so the screen below closes too.
		assertTrue(shadowOf(lookup).getResultIntent().getBooleanExtra("session", false));
		returnResult(kolektif, lookup);
		// The kolektif screen passes the flag on in the same way.
		assertTrue(kolektif.isFinishing());
		assertTrue(shadowOf(kolektif).getResultIntent().getBooleanExtra("session", false));
		// The rename never took effect.
		assertEquals("ARISAN IBU", server.agent("agen01").collectors.get(1).bravolioName);
	}
}
