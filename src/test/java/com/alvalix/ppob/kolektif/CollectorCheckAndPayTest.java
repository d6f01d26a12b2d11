/*
 * Runs a collector's per-row flow end to end: openCollector loads the collector's two customers,
 * check confirms the PROSES CEK run and returns its end message, and the test then pays through
 * the cash dialog. Both steps share the kolektif screen's state, so paying works only after a
 * confirmed check has turned the button to PROSES BAYAR. Each end dialog is left showing by the
 * helpers and is dismissed with confirmDialog before any row is read.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;
import com.alvalix.ppob.stub.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A collector's customers checked (inquiry per row) and paid (payment per row). */
@RunWith(RobolectricTestRunner.class)
public class CollectorCheckAndPayTest extends KolektifHarness {

	/** PROSES CEK, confirmed: every row's inquiry, up to the end dialog (left showing). */
	public static String check(TRXPaymentKolektifActivity kolektif) {
		// With the button at PROSES CEK, the click opens a confirmation; confirming it starts the
		// per-row inquiries, and endDialogMessage lets the clock run until their closing dialog
		// shows.
		kolektif.findViewById(R.id.buttonSubmit).performClick();
		confirmDialog();
		return endDialogMessage();
	}

	@Test
	public void checkThenPayEachRow() {
		TRXPaymentKolektifActivity kolektif = openCollector(0, 2);
		assertEquals("512345678901", rowText(kolektif, 0, R.id.nomor_id));
		assertEquals("...", rowText(kolektif, 0, R.id.statusinfo));
		assertEquals("PROSES CEK", text(kolektif, R.id.buttonSubmit));

		assertEquals("Proses cek tagihan selesai. Periksa hasilnya lalu lanjutkan dengan PROSES BAYAR.", check(kolektif));
		confirmDialog();
		assertEquals("CEK SUKSES", rowText(kolektif, 0, R.id.statusinfo));
		assertEquals("BUDI SANTOSO", rowText(kolektif, 0, R.id.message_info));
		assertEquals("Rp157.500", rowText(kolektif, 0, R.id.rp_total));
		// The second number has no bill, so its row ends as PROSES SELESAI with the stub's message
		// and is the one counted in GAGAL : 1.
		assertEquals("PROSES SELESAI", rowText(kolektif, 1, R.id.statusinfo));
		assertEquals("ID PELANGGAN 512345678999 TIDAK DITEMUKAN / TIDAK ADA TAGIHAN", rowText(kolektif, 1, R.id.message_info_detail));
		assertEquals("Rp157.500", text(kolektif, R.id.labeltotal_cek));
		assertEquals("GAGAL : 1", text(kolektif, R.id.labelgagal_cek));
		// The debit sits 3.000 under the checked total: 157.500 - 154.500.
		assertEquals("Rp154.500,-", text(kolektif, R.id.label_total_debet));
		assertEquals("PROSES BAYAR", text(kolektif, R.id.buttonSubmit));

		// Saldo is read after the check, so only the payment's debit is compared at the end.
		long saldo = server.agent("agen01").ledger.saldo();
		kolektif.findViewById(R.id.buttonSubmit).performClick();
		AlertDialog pay = dialog();
		// The pay dialog spells the checked total, 157.500, out in words.
		assertEquals("seratus lima puluh tujuh ribu lima ratus", ((TextView) pay.findViewById(R.id.labelValue)).getText().toString());
		((TextView) pay.findViewById(R.id.textNominal)).setText("200000");
		confirmDialog();
		assertEquals("Proses pembayaran selesai. Cek status transaksi di laporan transaksi.", endDialogMessage());
		confirmDialog();
		assertEquals("BAYAR SUKSES", rowText(kolektif, 0, R.id.statusinfo));
		assertEquals("PROSES SELESAI", rowText(kolektif, 1, R.id.statusinfo));
		// Change is cash minus the checked total: 200.000 - 157.500 = 42.500.
		assertEquals("DIBAYAR Rp200.000,- # KEMBALIAN Rp42.500,-", text(kolektif, R.id.label_info_bayar));
		// The ledger falls by the debit shown before paying, 154.500, not by the cash or by the
		// 157.500 total.
		assertEquals(Money.format(saldo - 154500), Money.format(server.agent("agen01").ledger.saldo()));
	}
}
