/*
 * Checks the two refusals of the payment step after a confirmed check run from
 * CollectorCheckAndPayTest.check. Cash under the total keeps the pay dialog open with an error. A
 * saldo under the debit leaves the rows, the saldo and the button as they were.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a collector's payment rests on: cash under the total is refused, a saldo under the debit pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class CollectorPayRulesTest extends KolektifHarness {

	@Test
	public void cashUnderTotalAndShortSaldoPayNothing() {
		TRXPaymentKolektifActivity kolektif = openCollector(0, 2);
		CollectorCheckAndPayTest.check(kolektif);
		confirmDialog();
		// After this debit, the saldo is 150.000 (as the toast below reads), which is under the
		// 154.500 debit.
		server.debit("agen01", 1100000, "KOREKSI");
		long saldo = server.agent("agen01").ledger.saldo();

		kolektif.findViewById(R.id.buttonSubmit).performClick();
		AlertDialog pay = dialog();
		EditText cash = pay.findViewById(R.id.textNominal);
		// 150.000 is under the checked total of 157.500.
		cash.setText("150000");
		confirmDialog();
		assertEquals("RP BAYAR KURANG DARI TOTAL", cash.getError().toString());
		assertTrue(pay.isShowing());

		cash.setText("157500");
		confirmDialog();
		// waitRunning lets the clock run, since the pay run works on a timer before it reports the
		// short saldo.
		waitRunning(() -> ("SISA SALDO : 150.000 TIDAK MENCUKUPI").equals(toastText()));
		assertEquals("CEK SUKSES", rowText(kolektif, 0, R.id.statusinfo));
		assertEquals(saldo, server.agent("agen01").ledger.saldo());
		assertEquals("PROSES BAYAR", text(kolektif, R.id.buttonSubmit));
	}
}
