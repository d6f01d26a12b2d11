/*
 * Tests per-transaction mode, where each row is built on TRXKolektifDetailActivity and handed back
 * to the kolektif screen. addBill and addPulsa fill the detail screen's fields in the order the
 * screen takes them: type, product, number, then price. choose bundles the touch, wait, tap and
 * result hand-back that each lookup needs. The test adds two rows, checks the running totals, sees
 * a duplicate refused and removes one row.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXKolektifDetailActivity;
import com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;
import com.alvalix.ppob.core.product.LookupProductMasterActivity;
import com.alvalix.ppob.core.product.LookupProductPriceActivity;
import com.alvalix.ppob.core.product.LookupProductTypeActivity;
import com.alvalix.ppob.customers.LookupCustomerPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Per-transaction mode, each transaction made on TRXKolektifDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class PerTransactionTest extends KolektifHarness {

	/** Touches a label of the detail screen that opens a lookup, taps the lookup's row and hands it back. */
	static void choose(TRXKolektifDetailActivity detail, int label, Class<? extends android.app.Activity> lookupClass, int position) {
		touch(detail.findViewById(label));
		android.app.Activity lookup = startNext(detail, lookupClass);
		// Waits until the wanted position exists, not just until any row does.
		waitFor(() -> rowCount(lookup) > position);
		pressRow(lookup, position, false);
		returnResult(detail, lookup);
	}

	/** A PLN bill: PLN (the screen's first type), its postpaid product, the customer PAK BUDI, inquiry, bill info. */
	public static void addBill(TRXPaymentKolektifActivity kolektif) {
		kolektif.findViewById(R.id.buttonAddTransaksi).performClick();
		TRXKolektifDetailActivity detail = startNext(kolektif, TRXKolektifDetailActivity.class);
		assertEquals("PLN", text(detail, R.id.labelproducttype));
		choose(detail, R.id.labelproductname, LookupProductMasterActivity.class, 0);
		detail.findViewById(R.id.textnomorid).requestFocus();
		detail.findViewById(R.id.fabcustomer).performClick();
		LookupCustomerPaymentActivity customers = startNext(detail, LookupCustomerPaymentActivity.class);
		waitFor(() -> rowCount(customers) == 2);
		// A tap on row 1's value picks the customer whose number is 512345678901.
		row(customers, 1).findViewById(R.id.value).performClick();
		returnResult(detail, customers);
		assertEquals("512345678901", text(detail, R.id.textnomorid));
		// The price label runs the inquiry and opens the bill info, and buttonNext there accepts
		// the bill.
		touch(detail.findViewById(R.id.labelprice));
		TRXPaymentBillInfoActivity info = startNext(detail, TRXPaymentBillInfoActivity.class);
		info.findViewById(R.id.buttonNext).performClick();
		returnResult(detail, info);
		// The name found by the inquiry shows in the price info label.
		assertEquals("BUDI SANTOSO", text(detail, R.id.labelpriceinfo));
		detail.findViewById(R.id.buttonAdd).performClick();
		returnResult(kolektif, detail);
	}

	/** A PULSA purchase: type from the type lookup, the operator from the number's prefix, the nominal at a row. */
	public static void addPulsa(TRXPaymentKolektifActivity kolektif, String number, int price) {
		kolektif.findViewById(R.id.buttonAddTransaksi).performClick();
		TRXKolektifDetailActivity detail = startNext(kolektif, TRXKolektifDetailActivity.class);
		choose(detail, R.id.labelproducttype, LookupProductTypeActivity.class, 0);
		((EditText) detail.findViewById(R.id.textnomorid)).setText(number);
		assertEquals("TELKOMSEL", text(detail, R.id.labelproductname));
		// price is a row position in the price lookup, not an amount; row 3 gives the 25.000
		// nominal.
		choose(detail, R.id.labelprice, LookupProductPriceActivity.class, price);
		detail.findViewById(R.id.buttonAdd).performClick();
		returnResult(kolektif, detail);
	}

	@Test
	public void addTransactionsRefuseDuplicateAndRemoveOne() {
		TRXPaymentKolektifActivity kolektif = openKolektif();
		addBill(kolektif);
		waitFor(() -> rowCount(kolektif) == 1);
		assertEquals("512345678901", rowText(kolektif, 0, R.id.nomor_id));
		assertEquals("BUDI SANTOSO", rowText(kolektif, 0, R.id.message_info));
		assertEquals("Rp154.500", rowText(kolektif, 0, R.id.rp_total));

		addPulsa(kolektif, "081212345678", 3);
		assertEquals(2, rowCount(kolektif));
		assertEquals("TELKOMSEL 25.000", rowText(kolektif, 1, R.id.message_info));
		// Total for both rows: 154.500 for the bill plus 25.300 for the pulsa row is 179.800.
		assertEquals("Rp179.800", text(kolektif, R.id.labeltotal_cek));
		assertEquals("JUMLAH : 2", text(kolektif, R.id.labelsukses_cek));
		assertEquals("Rp179.800,-", text(kolektif, R.id.label_total_debet));

		// the same number at the same price again is refused
		addPulsa(kolektif, "081212345678", 3);
		// A row with the same number and price is refused, so the count stays at 2.
		assertEquals("Nomor sudah terdaftar dengan harga yang sama", toastText());
		assertEquals(2, rowCount(kolektif));

		// long-press the bill, confirm: it goes and the totals follow
		pressRow(kolektif, 0, true);
		confirmDialog();
		assertEquals(1, rowCount(kolektif));
		assertEquals("081212345678", rowText(kolektif, 0, R.id.nomor_id));
		// Only the pulsa row's 25.300 is left, in every total.
		assertEquals("Rp25.300", text(kolektif, R.id.labeltotal_cek));
		assertEquals("JUMLAH : 1", text(kolektif, R.id.labelsukses_cek));
		assertEquals("Rp25.300,-", text(kolektif, R.id.label_total_debet));
	}
}
