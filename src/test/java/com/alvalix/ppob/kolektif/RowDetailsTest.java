/*
 * Builds a kolektif list with a PLN bill and a pulsa purchase, then opens each row to check which
 * info screen it leads to. A tap on the bill row opens the bill info screen. There the agent's
 * admin is edited with a long press, and the change comes back through returnResult into that
 * row's total and the grand total. A tap on the purchase row opens the kolektif info screen
 * instead. rows flattens an info screen's items into "label : value" strings, so a whole screen
 * can be compared at once.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifInfoActivity;
import com.alvalix.ppob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.InfoItem;

/** A tap on a checked bill opens its bill info, a tap on another row its kolektif info. */
@RunWith(RobolectricTestRunner.class)
public class RowDetailsTest extends KolektifHarness {

	/**
	 * Keeps the items in screen order, so index 1 is the second row shown.
	 */
	static List<String> rows(List<InfoItem> items) {
		List<String> rows = new ArrayList<>();
		for (InfoItem item : items)
			rows.add(item.getLabel() + " : " + item.getValue());
		return rows;
	}

	@Test
	public void billRowOpensBillInfoOtherRowOpensKolektifInfo() {
		TRXPaymentKolektifActivity kolektif = openKolektif();
		PerTransactionTest.addBill(kolektif);
		PerTransactionTest.addPulsa(kolektif, "081212345678", 3);

		// the bill: its info, where the agent's admin is changed; the row's total follows
		pressRow(kolektif, 0, false);
		TRXPaymentBillInfoActivity bill = startNext(kolektif, TRXPaymentBillInfoActivity.class);
		assertEquals("Nama : BUDI SANTOSO", rows(bill.mItems).get(1));
		// The true flag makes this a long press, on row 5, the admin row.
		pressRow(bill, 5, true);
		((EditText) dialog().findViewById(R.id.textNominal)).setText("2.500");
		confirmDialog();
		bill.findViewById(R.id.buttonNext).performClick();
		returnResult(kolektif, bill);
		// 157.000 minus the 2.500 typed here leaves 154.500, the bill's total before the agent's
		// admin.
		assertEquals("Rp157.000", rowText(kolektif, 0, R.id.rp_total));
		// 157.000 for the bill plus 25.300 for the pulsa row gives 182.300.
		assertEquals("Rp182.300", text(kolektif, R.id.labeltotal_cek));

		// the purchase: its own rows
		pressRow(kolektif, 1, false);
		TRXPaymentKolektifInfoActivity info = startNext(kolektif, TRXPaymentKolektifInfoActivity.class);
		assertEquals("[Nomor transaksi : 081212345678, Produk : PULSA : TELKOMSEL, Produk Info : TELKOMSEL 25.000, "
				+ "Nominal : 25.000, Harga beli : 25.300, Harga jual : Rp25.300]", rows(info.mItems).toString());
	}
}
