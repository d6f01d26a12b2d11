package com.alvalix.ppob.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXPaymentBillInfoActivity;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.core.product.model.DataProductPrice;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.stub.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.list.InfoItem;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppHarness {

	/** A touch on a label the main screen listens to with an OnTouchListener. */
	static void touch(Activity activity, int id) {
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Answers the lookup the main screen started last with the model it returns under that name. */
	static Intent answerLookup(MainActivity main, String action, String name, java.io.Serializable model) {
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(action, request.getAction());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(name, model));
		return request;
	}

	/** A long press on a row of a screen's list, through its RecyclerItemTouchListener. */
	static void longPress(Activity activity, int position) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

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

	/** Chooses PLN and its postpaid product as the lookups return them, and types the customer id. */
	static void choosePlnBill(MainActivity main, String id) {
		touch(main, R.id.labelproducttype);
		Intent typeRequest = shadowOf(main).peekNextStartedActivity();
		DataProductType pln = null;
		for (DataProductType type : (List<DataProductType>) typeRequest.getSerializableExtra("producttypelist"))
			if (type.product_type.equals("PLN"))
				pln = type;
		answerLookup(main, "com.alvalix.ppob.core.product.LookupProductTypeActivity", "producttype", pln);

		touch(main, R.id.labelproductname);
		DataProductMaster master = new DataProductMaster();
		master.product_code = "99501";
		master.product_name = "PLN PASCABAYAR";
		master.product_type = "PLN";
		master.description = "PLN PASCABAYAR";
		master.active = 1;
		master.is_price = 0;
		master.id_minlength = 11;
		master.id_maxlength = 12;
		answerLookup(main, "com.alvalix.ppob.core.product.LookupProductMasterActivity", "productmaster", master);
		((EditText) main.findViewById(R.id.textnomorid)).setText(id);
	}

	/** The price the stub's 50.000 pulsa for Telkomsel is, as LookupProductPriceActivity returns it. */
	static DataProductPrice telkomsel50() {
		DataProductPrice price = new DataProductPrice();
		price.product_code = "17101";
		price.product_name = "TELKOMSEL";
		price.product_type = "PULSA";
		price.product_info = "TELKOMSEL 50.000";
		price.price_code = "S50";
		price.nominal = "50000";
		price.hpp_client = "50500";
		price.switcher_code = "SW1";
		return price;
	}

	@Test
	public void buyPrepaidPulsa() {
		MainActivity main = loginAs("agen01", "rahasia01");
		((EditText) main.findViewById(R.id.textnomorid)).setText("081212345678");
		assertEquals("TELKOMSEL", text(main, R.id.labelproductname));

		touch(main, R.id.labelprice);
		Intent request = answerLookup(main, "com.alvalix.ppob.core.product.LookupProductPriceActivity", "productprice", telkomsel50());
		assertEquals("TELKOMSEL", request.getStringExtra("productoperatorstr"));
		assertEquals("50500", text(main, R.id.labelprice));

		main.findViewById(R.id.buttonSubmit).performClick();
		assertEquals("50.500", ((TextView) dialog().findViewById(R.id.labelValue)).getText().toString());
		pay("60000");
		waitFor(() -> dialog().findViewById(R.id.textContent) != null && ((TextView) dialog().findViewById(R.id.textContent)).getText().toString().contains("SN : "));
		confirmDialog();

		assertEquals("DIBAYAR Rp60.000,- # KEMBALIAN Rp9.500,-", text(main, R.id.label_info_bayar));
		waitFor(() -> "1.199.500".equals(text(main, R.id.saldo)));
		Transaction trx = server.agent("agen01").transactions.get(0);
		assertEquals("081212345678", trx.get("hp_no"));
		assertEquals("SUKSES", trx.get("status_payment"));
	}

	@Test
	public void payPlnBill() {
		MainActivity main = loginAs("agen01", "rahasia01");
		choosePlnBill(main, "512345678901");
		touch(main, R.id.labelprice);
		TRXPaymentBillInfoActivity info = startNext(main, TRXPaymentBillInfoActivity.class);
		assertEquals("[No. ID : 512345678901, Nama : BUDI SANTOSO, Rp Tagihan : 152.000, Rp Admin Bank : 2.500, "
				+ "Rp Total : 154.500, Rp Admin Loket : 0, Rp Total Bayar : 154.500, Produk Info : PLN POSTPAID, "
				+ "Bulan Tagihan : 2 Bulan ( 202405,202406 ), Stan Meter : 00012345-00012567, Tarif/Daya : R1/900, "
				+ "Rp Cashbcak Fee : 0]", rows(info).toString());

		// long-press "Rp Admin Loket": the admin the agent charges
		longPress(info, 5);
		((EditText) dialog().findViewById(R.id.textNominal)).setText("3.000");
		confirmDialog();
		assertEquals("Rp Admin Loket : 3.000", rows(info).get(5));
		assertEquals("Rp Total Bayar : 157.500", rows(info).get(6));

		info.findViewById(R.id.buttonCopy).performClick();
		confirmDialog();
		String copied = info.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.startsWith("No. ID : 512345678901\n\nNama : BUDI SANTOSO\n\nRp Total Bayar : 157.500\n"));

		info.findViewById(R.id.buttonNext).performClick();
		returnResult(main, info);
		assertEquals("154500", text(main, R.id.labelprice));
		assertEquals("3000", text(main, R.id.textadmin_hargajual));

		main.findViewById(R.id.buttonSubmit).performClick();
		pay("200000");
		waitFor(() -> dialog().findViewById(R.id.textContent) != null);
		assertTrue(((TextView) dialog().findViewById(R.id.textContent)).getText().toString().contains("NAMA : BUDI SANTOSO"));
		confirmDialog();
		assertEquals("DIBAYAR Rp200.000,- # KEMBALIAN Rp45.500,-", text(main, R.id.label_info_bayar));
		waitFor(() -> "1.095.500".equals(text(main, R.id.saldo)));
		assertEquals("PASKA", server.agent("agen01").transactions.get(0).get("price_code"));
	}

	@Test
	public void unknownIdAndShortSaldoShowTheStubsRefusal() {
		MainActivity main = loginAs("agen01", "rahasia01");
		choosePlnBill(main, "512345678999");
		touch(main, R.id.labelprice);
		assertEquals("ID PELANGGAN 512345678999 TIDAK DITEMUKAN / TIDAK ADA TAGIHAN", dialogMessage());
		confirmDialog();

		((EditText) main.findViewById(R.id.textnomorid)).setText("512345678902");
		touch(main, R.id.labelprice);
		TRXPaymentBillInfoActivity info = startNext(main, TRXPaymentBillInfoActivity.class);
		info.findViewById(R.id.buttonNext).performClick();
		returnResult(main, info);
		main.findViewById(R.id.buttonSubmit).performClick();
		pay("1852500");
		assertEquals("SISA SALDO Rp 1.250.000 TIDAK MENCUKUPI UNTUK TRANSAKSI Rp 1.852.500", dialogMessage());
		assertEquals(1250000, server.agent("agen01").ledger.saldo());
		assertTrue(server.agent("agen01").transactions.isEmpty());
	}
}
