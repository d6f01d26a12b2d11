/*
 * Checks the kolektif detail screen's add button, which refuses in a set order. First it refuses a
 * missing number, then a bill that has not been checked yet, then a selling price under the buying
 * price, and each refusal leaves the screen open. The bill check itself fails here for an unknown
 * id and answers with a dialog. The second test ends the agent's session on the server before the
 * check runs. The kolektif screen must then finish and set a "session" flag in its result.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXKolektifDetailActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;
import com.alvalix.ppob.core.product.LookupProductMasterActivity;
import com.alvalix.ppob.core.product.LookupProductPriceActivity;
import com.alvalix.ppob.core.product.LookupProductTypeActivity;
import com.alvalix.ppob.login.model.DataAuthentication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the kolektif transactions rest on: what a transaction needs before it is added, and an ended session during the check. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRulesTest extends KolektifHarness {

	@Test
	public void addRefusesNoNumberUncheckedBillAndPriceUnderCost() {
		TRXPaymentKolektifActivity kolektif = openKolektif();
		kolektif.findViewById(R.id.buttonAddTransaksi).performClick();
		TRXKolektifDetailActivity detail = startNext(kolektif, TRXKolektifDetailActivity.class);
		EditText number = detail.findViewById(R.id.textnomorid);

		detail.findViewById(R.id.buttonAdd).performClick();
		// With nothing chosen or typed, the number field's error is what stops the add.
		assertEquals("Nomor id harus diisi", number.getError().toString());

		PerTransactionTest.choose(detail, R.id.labelproductname, LookupProductMasterActivity.class, 0);
		number.setText("512345678999");
		detail.findViewById(R.id.buttonAdd).performClick();
		// The add checks for a bill before anything else once a number is present.
		assertEquals("Cek tagihan terlebih dahulu", toastText());
		// Touching the price label runs the bill check, and this id has no bill, so a dialog
		// answers instead of a bill screen.
		touch(detail.findViewById(R.id.labelprice));
		assertEquals("ID PELANGGAN 512345678999 TIDAK DITEMUKAN / TIDAK ADA TAGIHAN", dialogMessage());
		confirmDialog();

		PerTransactionTest.choose(detail, R.id.labelproducttype, LookupProductTypeActivity.class, 0);
		number.setText("081212345678");
		// Price row 3 is bought at 25.300, so a selling price of 25.000 is under cost.
		PerTransactionTest.choose(detail, R.id.labelprice, LookupProductPriceActivity.class, 3);
		((EditText) detail.findViewById(R.id.textadmin_hargajual)).setText("25.000");
		detail.findViewById(R.id.buttonAdd).performClick();
		assertEquals("HARGA JUAL HARUS >= HARGA BELI", toastText());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void endedSessionStopsTheCheck() {
		TRXPaymentKolektifActivity kolektif = openCollector(0, 2);
		DataAuthentication auth = (DataAuthentication) kolektif.getIntent().getSerializableExtra("dataauth");
		// The session id is read from the "dataauth" extra the kolektif screen was opened with.
		server.endSession(auth.getCookie_id());

		kolektif.findViewById(R.id.buttonSubmit).performClick();
		confirmDialog();
		assertTrue(endDialogMessage().startsWith("Sesi anda telah berakhir"));
		confirmDialog();
		assertTrue(kolektif.isFinishing());
		assertTrue(shadowOf(kolektif).getResultIntent().getBooleanExtra("session", false));
		// The first row still reads PROSES..., because no status replaced it once the session
		// ended.
		assertEquals("PROSES...", rowText(kolektif, 0, R.id.statusinfo));
	}
}
