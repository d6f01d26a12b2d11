/*
 * Checks the transaction report list and its detail screen against the transactions the stub
 * server recorded for the agent. The list shows newest first, so the pulsa purchase made second is
 * at row 0 and the bill at row 1. Dates and references come from the stub's recorded fields, so
 * those assertions do not depend on the current time. Other tests cover the copy-to-clipboard
 * text, share buttons that are disabled for a failed transaction, and an expired session that
 * makes the report finish with a result asking for a new login.
 */
package com.alvalix.ppob.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXPaymentReportActivity;
import com.alvalix.ppob.core.payment.TRXPaymentReportInfoActivity;
import com.alvalix.ppob.main.ScreenActions;
import com.alvalix.ppob.stub.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportListTest extends ReportScreens {

	@Test
	public void reportListShowsTheRangesTransactionsNewestFirst() {
		loginAndPay();
		TRXPaymentReportActivity report = openReport(2);
		RecyclerView list = report.findViewById(R.id.recycler_view);
		List<Transaction> made = server.agent("agen01").transactions;
		// Newest first: row 0 is the second transaction made and row 1 is the first.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(made.get(1).get("trans_date_str") + " | SUKSES | TELKOMSEL - 081212345678", row(list, 0));
		assertEquals(made.get(0).get("trans_date_str") + " | SUKSES | PLN PASCABAYAR - 512345678901", row(list, 1));

		// three days ago: no transaction
		LocalDate day = LocalDate.now().minusDays(3);
		// Three days back lies before both transactions, so a range of that single day leaves the
		// list empty once both reloads finish.
		pickDate(report.labelDateFrom, day);
		waitFor(() -> report.mSubscription.isUnsubscribed());
		pickDate(report.labelDateTo, day);
		waitFor(() -> report.mSubscription.isUnsubscribed());
		assertEquals(0, list.getAdapter().getItemCount());
	}

	@Test
	public void detailShowsTheBillsRowsAndCopiesThem() {
		loginAndPay();
		TRXPaymentReportInfoActivity info = openInfo(openReport(2), 1);
		// Index 0 is the bill, since payBill runs before buy.
		Transaction bill = server.agent("agen01").transactions.get(0);
		List<String> rows = rows(info.mItems);
		assertEquals(Arrays.asList("Tanggal transaksi : " + bill.get("trans_date_str"), "No. ID : 512345678901",
				"Produk : PLN PASCABAYAR", "Produk Info : PLN POSTPAID", "Nama : BUDI SANTOSO",
				"Bulan Tagihan : 2 Bulan ( 202405-202406 )", "Tarif : R1", "Daya : 900", "Stan Meter : 00012345-00012567",
				"Rp Tag : 152.000", "Rp Admin Bank : 2.500", "Rp Total : 154.500", "Caskback/ Fee : 0",
				"Rp Potong Saldo : 154.500", "Rp Admin loket : 3.000", "Rp Total bayar : 157.500", "Status saldo : DEBET",
				"Status transaksi : SUKSES", "Status info : " + bill.get("status_information"),
				"Tanggal update : " + bill.get("updated_date_str"), "REF : " + bill.get("no_refnum")), rows);

		// The copy button asks for confirmation before it writes the clipboard.
		info.findViewById(R.id.buttonShareCopyText).performClick();
		confirmDialog();
		String copied = info.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
		// The copied text is a subset of the detail rows: indices 0 to 8, then 15 (total paid), 18
		// (status info) and 20 (reference), separated by blank lines and ending in a newline.
		assertEquals(String.join("\n\n", rows.get(0), rows.get(1), rows.get(2), rows.get(3), rows.get(4), rows.get(5), rows.get(6),
				rows.get(7), rows.get(8), rows.get(15), rows.get(18), rows.get(20)) + "\n", copied);
	}

	@Test
	public void shareButtonsStayOffUnlessSukses() {
		loginAndPay();
		// Marks the purchase as failed before the report loads, so the list and its detail show
		// the changed status.
		server.agent("agen01").transactions.get(1).put("status_payment", "GAGAL");
		TRXPaymentReportActivity report = openReport(2);
		TRXPaymentReportInfoActivity failed = openInfo(report, 0);
		// Row 5 of a purchase detail is its price, 25.300 here.
		assertEquals("Harga : 25.300", rows(failed.mItems).get(5));
		// All four share and print buttons are disabled for a failed transaction.
		for (int id : new int[] {R.id.buttonShareCopyText, R.id.buttonShareImage, R.id.buttonSharePDF, R.id.buttonPrint})
			assertFalse(failed.findViewById(id).isEnabled());
		// The bill at row 1 is still successful, so its print button is enabled.
		assertTrue(openInfo(report, 1).findViewById(R.id.buttonPrint).isEnabled());
	}

	@Test
	public void expiredSessionOnTheReportLeadsBackToLogin() {
		loginAndPay();
		TRXPaymentReportActivity report = openReport(2);
		// Ending the agent's sessions on the server makes the next refresh answer as an expired
		// session.
		server.data().endSessionsOf("agen01");
		shadowOf(report).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> report.mSubscription.isUnsubscribed());
		// The expired-session dialog must be confirmed before the screen finishes.
		confirmDialog();
		assertTrue(report.isFinishing());
		// RESULT_OK with session=true tells the caller to return to login.
		assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
		assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("session", false));
	}
}
