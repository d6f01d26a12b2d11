/*
 * Drives the main screen's single-transaction flow through Robolectric against the harness's
 * server. The flow chooses a type, product and price through the lookup activities, shows the bill
 * info screen for postpaid bills, then the pay dialog and the receipt dialog. choose touches a
 * label, takes the lookup that opens, taps a row and hands the lookup's result back to the main
 * screen. pay fills and confirms the pay dialog, and choosePlnBill chains two choose calls before
 * typing the id. Each test then checks what the screens show and what the server recorded: the
 * agent's saldo, transactions, inquiries and ledger.
 */
package com.alvalix.ppob.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.customers.LookupCustomerPaymentTest;
import com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity;
import com.alvalix.ppob.core.product.LookupProductMasterActivity;
import com.alvalix.ppob.core.product.LookupProductPriceActivity;
import com.alvalix.ppob.core.product.LookupProductTypeActivity;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.stub.Bill;
import com.alvalix.ppob.stub.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.InfoItem;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppHarness {

	/** A touch on a label the main screen listens to with an OnTouchListener. */
	static void touch(Activity activity, int id) {
		touch(activity.findViewById(id));
	}

	/** A tap on a row of a lookup's list (its RecyclerItemTouchListener reads a tap from down + up). */
	static void tapRow(Activity activity, int position) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Lookup lists load after the activity starts, so this waits until the adapter holds the
		// position. Scrolling and idling the main looper then lay that row out, so
		// findViewByPosition returns a view.
		waitFor(() -> list.getAdapter().getItemCount() > position);
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		press(list, list.getLayoutManager().findViewByPosition(position), false);
	}

	/** Opens a lookup from a main screen's label, taps one of its rows and hands the choice back. */
	static void choose(MainActivity main, int label, Class<? extends Activity> lookupClass, int position) {
		// The touch starts the lookup. startNext gives that activity, and returnResult delivers
		// its result so the label updates.
		touch(main, label);
		Activity lookup = startNext(main, lookupClass);
		tapRow(lookup, position);
		returnResult(main, lookup);
	}

	/** A long press on a row of a screen's list, through its RecyclerItemTouchListener. */
	static void longPress(Activity activity, int position) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Measuring and laying out at a fixed 480 by 1600 creates the row views, so the view
		// holder for the position exists before the press.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		press(list, list.findViewHolderForAdapterPosition(position).itemView, true);
	}

	/**
	 * Gives the bill info rows in screen order: index 5 is the agent's admin row and index 6 the
	 * total to pay.
	 */
	static List<String> rows(TRXPaymentBillInfoActivity info) {
		List<String> rows = new ArrayList<>();
		for (InfoItem item : info.mItems)
			rows.add(item.getLabel() + " : " + item.getValue());
		return rows;
	}

	/** Confirms the main screen's pay dialog with the cash the customer hands over. */
	static void pay(String cash) {
		((EditText) dialog().findViewById(R.id.textNominal)).setText(cash);
		confirmDialog();
	}

	/** Chooses PLN and its postpaid product through the lookups and types the customer id. */
	static void choosePlnBill(MainActivity main, String id) {
		// Type row 8 is PLN, and product row 0 is its postpaid product, as the assertion checks.
		choose(main, R.id.labelproducttype, LookupProductTypeActivity.class, 8);
		choose(main, R.id.labelproductname, LookupProductMasterActivity.class, 0);
		assertEquals("PLN PASCABAYAR", text(main, R.id.labelproductname));
		((EditText) main.findViewById(R.id.textnomorid)).setText(id);
	}

	@Test
	public void buyPrepaidPulsa() {
		MainActivity main = loginAs("agen01", "rahasia01");
		((EditText) main.findViewById(R.id.textnomorid)).setText("081212345678");
		// A Telkomsel prefix in the number fills the product name without a lookup.
		assertEquals("TELKOMSEL", text(main, R.id.labelproductname));

		// Price row 3 buys the 25.000 nominal at 25.300.
		choose(main, R.id.labelprice, LookupProductPriceActivity.class, 3);
		assertEquals("25.300", text(main, R.id.labelprice));
		assertEquals("TELKOMSEL 25.000", text(main, R.id.labelpriceinfo));

		main.findViewById(R.id.buttonSubmit).performClick();
		assertEquals("25.300", ((TextView) dialog().findViewById(R.id.labelValue)).getText().toString());
		pay("30000");
		waitFor(() -> dialog().findViewById(R.id.textContent) != null && ((TextView) dialog().findViewById(R.id.textContent)).getText().toString().contains("SN : "));
		confirmDialog();

		// 30.000 paid minus the 25.300 price gives 4.700 in change.
		assertEquals("DIBAYAR Rp30.000,- # KEMBALIAN Rp4.700,-", text(main, R.id.label_info_bayar));
		// 1.250.000 minus 25.300 gives 1.224.700.
		waitFor(() -> "1.224.700".equals(text(main, R.id.saldo)));
		Transaction trx = server.agent("agen01").transactions.get(0);
		assertEquals("081212345678", trx.get("hp_no"));
		assertEquals("TS25A", trx.get("price_code"));
		assertEquals("SUKSES", trx.get("status_payment"));
	}

	@Test
	public void buyDataPackageSendsTheNumber() {
		MainActivity main = loginAs("agen01", "rahasia01");
		choose(main, R.id.labelproducttype, LookupProductTypeActivity.class, 3);
		((EditText) main.findViewById(R.id.textnomorid)).setText("081212345678");
		choose(main, R.id.labelprice, LookupProductPriceActivity.class, 0);
		main.findViewById(R.id.buttonSubmit).performClick();
		pay("20000");
		// Waits on the server's transactions rather than the receipt, since only the recorded
		// hp_no is checked.
		waitFor(() -> !server.agent("agen01").transactions.isEmpty());
		assertEquals("081212345678", server.agent("agen01").transactions.get(0).get("hp_no"));
	}

	@Test
	public void anotherTokenPriceAsksForTheBillAgain() {
		// Adds a prepaid token bill to the server's bills, so the inquiry for 14123456789 finds
		// it.
		Bill token = new Bill();
		token.productCode = "99502";
		token.productType = "PLN";
		token.productInfo = "PLN PREPAID";
		token.nomorId = "14123456789";
		token.nama = "SITI AMINAH";
		server.data().bills.add(token);
		MainActivity main = loginAs("agen01", "rahasia01");
		choose(main, R.id.labelproducttype, LookupProductTypeActivity.class, 8);
		choose(main, R.id.labelproductname, LookupProductMasterActivity.class, 1);
		((EditText) main.findViewById(R.id.textnomorid)).setText("14123456789");
		choose(main, R.id.labelprice, LookupProductPriceActivity.class, 0);
		// The bill screen for price 0 is left without a result.
		startNext(main, TRXPaymentBillInfoActivity.class); // the user goes back from the bill of the first price

		choose(main, R.id.labelprice, LookupProductPriceActivity.class, 1);
		// A second inquiry shows that choosing price 1 asked for the bill again rather than
		// reusing the first one.
		waitFor(() -> server.agent("agen01").inquiries.size() == 2);
	}

	@Test
	public void payPlnBill() {
		MainActivity main = loginAs("agen01", "rahasia01");
		choosePlnBill(main, "512345678901");
		touch(main, R.id.labelprice);
		TRXPaymentBillInfoActivity info = startNext(main, TRXPaymentBillInfoActivity.class);
		// Rp Total 154.500 is the 152.000 bill plus the 2.500 bank admin. With the agent's admin
		// at 0, the total to pay is the same.
		assertEquals("[No. ID : 512345678901, Nama : BUDI SANTOSO, Rp Tagihan : 152.000, Rp Admin Bank : 2.500, "
				+ "Rp Total : 154.500, Rp Admin Loket : 0, Rp Total Bayar : 154.500, Produk Info : PLN POSTPAID, "
				+ "Bulan Tagihan : 2 Bulan ( 202405,202406 ), Stan Meter : 00012345-00012567, Tarif/Daya : R1/900, "
				+ "Rp Cashbcak Fee : 0]", rows(info).toString());

		// long-press "Rp Admin Loket": the admin the agent charges
		longPress(info, 5);
		((EditText) dialog().findViewById(R.id.textNominal)).setText("3.000");
		// The admin is typed with a dot as thousands separator, "3.000".
		confirmDialog();
		assertEquals("Rp Admin Loket : 3.000", rows(info).get(5));
		// 154.500 plus 3.000 gives 157.500.
		assertEquals("Rp Total Bayar : 157.500", rows(info).get(6));

		info.findViewById(R.id.buttonCopy).performClick();
		confirmDialog();
		String copied = info.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
		// The copied text starts with the id, the name and the total to pay, each followed by a
		// blank line.
		assertTrue(copied, copied.startsWith("No. ID : 512345678901\n\nNama : BUDI SANTOSO\n\nRp Total Bayar : 157.500\n"));

		info.findViewById(R.id.buttonNext).performClick();
		returnResult(main, info);
		// Back on the main screen the price is the bill total without the agent's admin,
		// unformatted as 154500. The admin lands in the selling price field as 3000.
		assertEquals("154500", text(main, R.id.labelprice));
		assertEquals("3000", text(main, R.id.textadmin_hargajual));

		main.findViewById(R.id.buttonSubmit).performClick();
		// the pay dialog asks the total with the admin set on the bill info screen
		assertEquals("157.500", ((TextView) dialog().findViewById(R.id.labelValue)).getText().toString());
		pay("155000");
		// 155.000 is below 157.500, so the dialog stays open with an error on the cash field.
		assertEquals("RP BAYAR KURANG DARI TOTAL", ((EditText) dialog().findViewById(R.id.textNominal)).getError().toString());
		pay("200000");
		waitFor(() -> dialog().findViewById(R.id.textContent) != null);
		assertTrue(((TextView) dialog().findViewById(R.id.textContent)).getText().toString().contains("NAMA : BUDI SANTOSO"));
		confirmDialog();
		// 1.250.000 minus 154.500 gives 1.095.500, so the agent's 3.000 admin is not debited.
		waitFor(() -> "1.095.500".equals(text(main, R.id.saldo)));
		assertEquals("PASKA", server.agent("agen01").transactions.get(0).get("price_code"));
	}

	@Test
	public void unknownIdAndShortSaldoShowTheStubsRefusal() {
		MainActivity main = loginAs("agen01", "rahasia01");
		choosePlnBill(main, "512345678999");
		touch(main, R.id.labelprice);
		// This id has no bill, so the check answers with a dialog and opens no bill screen.
		assertEquals("ID PELANGGAN 512345678999 TIDAK DITEMUKAN / TIDAK ADA TAGIHAN", dialogMessage());
		confirmDialog();

		((EditText) main.findViewById(R.id.textnomorid)).setText("512345678902");
		touch(main, R.id.labelprice);
		// The bill for 512345678902 totals 1.852.500, more than the agent's 1.250.000 saldo.
		TRXPaymentBillInfoActivity info = startNext(main, TRXPaymentBillInfoActivity.class);
		info.findViewById(R.id.buttonNext).performClick();
		returnResult(main, info);
		main.findViewById(R.id.buttonSubmit).performClick();
		pay("1852500");
		assertEquals("SISA SALDO Rp 1.250.000 TIDAK MENCUKUPI UNTUK TRANSAKSI Rp 1.852.500", dialogMessage());
		// The refused payment leaves the ledger at the starting saldo and records no transaction.
		assertEquals(1250000, server.agent("agen01").ledger.saldo());
		assertTrue(server.agent("agen01").transactions.isEmpty());
	}

	@Test
	public void sellingPriceUnderCostAndShortCashAreRefusedAndOnlyTheCostIsDebited() {
		MainActivity main = loginAs("agen01", "rahasia01");
		((EditText) main.findViewById(R.id.textnomorid)).setText("081212345678");
		choose(main, R.id.labelprice, LookupProductPriceActivity.class, 3);

		EditText sellingPrice = main.findViewById(R.id.textadmin_hargajual);
		sellingPrice.setText("25.000");
		main.findViewById(R.id.buttonSubmit).performClick();
		// 25.000 is under the 25.300 buying price, so a toast refuses before the pay dialog opens.
		assertEquals("HARGA JUAL HARUS >= HARGA BELI", LookupCustomerPaymentTest.toastText());

		sellingPrice.setText("27000");
		main.findViewById(R.id.buttonSubmit).performClick();
		// The pay dialog asks for the 27.000 selling price, not the buying price.
		assertEquals("27.000", ((TextView) dialog().findViewById(R.id.labelValue)).getText().toString());
		pay("26000");
		assertEquals("RP BAYAR KURANG DARI TOTAL", ((EditText) dialog().findViewById(R.id.textNominal)).getError().toString());
		// With the cash short, the change reads zero rather than a negative amount.
		assertEquals("Kembalian Rp0,-", ((TextView) dialog().findViewById(R.id.textOutput)).getText().toString());
		pay("30.000");
		waitFor(() -> dialog().findViewById(R.id.textContent) != null);
		confirmDialog();

		// The saldo drops by 25.300 only, so the 1.700 between selling and buying price is not
		// debited.
		waitFor(() -> "1.224.700".equals(text(main, R.id.saldo)));
		Transaction trx = server.agent("agen01").transactions.get(0);
		assertEquals("27000", trx.get("price_client"));
		assertEquals("25300", trx.get("hpp_client"));
	}

	@Test
	public void adminTypedOnTheMainScreenJoinsTheBillTotalAndAnExpiredSessionPaysNothing() {
		MainActivity main = loginAs("agen01", "rahasia01");
		choosePlnBill(main, "512345678901");
		touch(main, R.id.labelprice);
		TRXPaymentBillInfoActivity info = startNext(main, TRXPaymentBillInfoActivity.class);
		info.findViewById(R.id.buttonNext).performClick();
		returnResult(main, info);

		((EditText) main.findViewById(R.id.textadmin_hargajual)).setText("3000");
		main.findViewById(R.id.buttonSubmit).performClick();
		// The 154.500 bill plus the 3.000 typed here gives 157.500, the same as when the admin is
		// set on the bill info screen.
		assertEquals("157.500", ((TextView) dialog().findViewById(R.id.labelValue)).getText().toString());

		// The session ends while the pay dialog is open, so the payment request itself is refused
		// and the ledger keeps 1.250.000.
		server.endSessionsOf("agen01");
		pay("157500");
		assertEquals("Sesi anda telah berakhir, silakan login kembali", dialogMessage());
		assertEquals(1250000, server.agent("agen01").ledger.saldo());
	}
}
