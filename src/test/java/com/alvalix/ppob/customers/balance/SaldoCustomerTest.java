/*
 * Exercises agen01's customer balance screen. A customer is chosen through the debt lookup, the
 * day shown is changed with a date picker, rows are searched and opened, and the four change types
 * are posted through the manager screen. The static helpers chain the screens in this order:
 * openSaldoCustomer, pick to choose a customer, openManager and fill to enter a change, then post
 * to confirm it and wait for the list to grow. It also covers refusals by the form and by the
 * server, an expired session, and the lookup's add, edit and delete rules.
 */
package com.alvalix.ppob.customers.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.SaldoCustomerActivity;
import com.alvalix.ppob.balances.customer.SaldoCustomerInfoActivity;
import com.alvalix.ppob.balances.customer.SaldoCustomerManagerActivity;
import com.alvalix.ppob.customers.LookupCustomerHutangActivity;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class SaldoCustomerTest extends CustomerBalanceHarness {

	/**
	 * Positions of the four change types in the type dialog's list; fill() clicks the item at this
	 * position.
	 */
	static final int TAMBAH_HUTANG = 0, TAMBAH_DEPOSIT = 1, POTONG_DEPOSIT = 2, POTONG_HUTANG = 3;

	SaldoCustomerActivity openSaldoCustomer() {
		MainActivity main = loginAs("agen01", "rahasia01");
		shadowOf(main).clickMenuItem(R.id.main_menu_saldo_customer);
		return startNext(main, SaldoCustomerActivity.class);
	}

	/**
	 * Waits for agen01's two customers before returning the lookup.
	 */
	static LookupCustomerHutangActivity openLookup(SaldoCustomerActivity saldo) {
		touch(saldo.findViewById(R.id.labelcustomer));
		LookupCustomerHutangActivity lookup = startNext(saldo, LookupCustomerHutangActivity.class);
		waitFor(() -> rowCount(lookup) == 2);
		return lookup;
	}

	static void pick(SaldoCustomerActivity saldo, int row) {
		LookupCustomerHutangActivity lookup = openLookup(saldo);
		// A customer is chosen by clicking the row's value view. The balance screen then shows its
		// final-balance label, which pick waits for.
		row(lookup, row).findViewById(R.id.value).performClick();
		returnResult(saldo, lookup);
		waitFor(() -> saldo.findViewById(R.id.labelSaldoAkhir).getVisibility() == View.VISIBLE);
	}

	static SaldoCustomerManagerActivity openManager(SaldoCustomerActivity saldo) {
		saldo.findViewById(R.id.fab).performClick();
		return startNext(saldo, SaldoCustomerManagerActivity.class);
	}

	static void fill(SaldoCustomerManagerActivity manager, int type, String nominal, String keterangan) {
		touch(manager.findViewById(R.id.labelmutasitype));
		ListView types = dialog().findViewById(R.id.list_view);
		// Clicks the ListView directly with the item's own view, so the list's click listener runs
		// as for a tap.
		types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
		((EditText) manager.findViewById(R.id.textNominal)).setText(nominal);
		((EditText) manager.findViewById(R.id.textKeterangan)).setText(keterangan);
		manager.findViewById(R.id.buttonSave).performClick();
	}

	/** Posts a change through the manager screen and waits for the list to show its row. */
	static void post(SaldoCustomerActivity saldo, int type, String nominal, String keterangan) {
		// The count before posting: each accepted change adds exactly one row, and the final wait
		// relies on that.
		int rows = rowCount(saldo);
		SaldoCustomerManagerActivity manager = openManager(saldo);
		fill(manager, type, nominal, keterangan);
		// The first confirm answers the save confirmation and the second closes the success
		// notice. returnResult then hands the manager's result back so the list reloads.
		confirmDialog();
		assertEquals("Mutasi saldo customer berhasil disimpan", dialogMessage());
		confirmDialog();
		returnResult(saldo, manager);
		waitFor(() -> rowCount(saldo) == rows + 1);
	}

	static void assertRow(SaldoCustomerActivity saldo, int row, String transInfo, String change, String balance) {
		assertEquals(transInfo, rowText(saldo, row, R.id.trans_info));
		assertEquals(change, rowText(saldo, row, R.id.debet_kredit));
		assertEquals(balance, rowText(saldo, row, R.id.saldo));
	}

	/**
	 * Filters through the toolbar's search view; the query is set without submitting.
	 */
	static void search(SaldoCustomerActivity saldo, String query) {
		MenuItem item = ((Toolbar) saldo.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(query, false);
	}

	@Test
	public void customerBalanceOfADaySearchedAndShown() {
		SaldoCustomerActivity saldo = openSaldoCustomer();
		// The add button stays hidden until a customer is chosen.
		assertEquals(View.GONE, saldo.findViewById(R.id.fab).getVisibility());
		pick(saldo, 0);

		assertEquals("IBU SITI", text(saldo, R.id.labelcustomer));
		assertEquals(View.VISIBLE, saldo.findViewById(R.id.fab).getVisibility());
		assertEquals(1, rowCount(saldo));
		// Today the list has only the opening-balance row, carrying the 125.000 debt taken
		// earlier.
		assertRow(saldo, 0, "SALDO AWAL", "0", "Rp125.000");
		assertEquals("Saldo akhir ( Hutang Rp125.000,- )", text(saldo, R.id.labelSaldoAkhir));

		LocalDate day = LocalDate.now().minusDays(3);
		touch(saldo.findViewById(R.id.labeldate));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, hence getMonthValue() - 1.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rowCount(saldo) == 2);
		// Three days back, the day opens at Rp0 and the 125.000 debt is taken that day.
		assertRow(saldo, 0, "SALDO AWAL", "0", "Rp0");
		assertRow(saldo, 1, "TAMBAH HUTANG", "(+) 125.000", "Rp125.000");

		// "rp125" matches only the Rp125.000 row, so the search ignores case. The query "hutang"
		// then leaves TAMBAH HUTANG first for the tap.
		search(saldo, "rp125");
		assertEquals(1, rowCount(saldo));
		search(saldo, "hutang");
		tapRow(saldo, 0);
		SaldoCustomerInfoActivity info = startNext(saldo, SaldoCustomerInfoActivity.class);
		assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), rowText(info, 0, R.id.value));
		// The info rows hold the date at 0, the time at 2, the amount at 4, the resulting debt at
		// 5 and the note at 6.
		assertEquals("10:00:00", rowText(info, 2, R.id.value));
		assertEquals("125.000", rowText(info, 4, R.id.value));
		assertEquals("Saldo akhir (Hutang)", rowText(info, 5, R.id.label));
		assertEquals("125.000", rowText(info, 5, R.id.value));
		assertEquals("Pinjam tunai", rowText(info, 6, R.id.value));
	}

	@Test
	public void fourTypesPostedAndListReloads() {
		SaldoCustomerActivity saldo = openSaldoCustomer();
		pick(saldo, 1);
		// Customer 1 starts with a zero deposit.
		assertEquals("Saldo akhir ( Deposit Rp0,- )", text(saldo, R.id.labelSaldoAkhir));

		// The balance is deposit minus debt. +100.000 gives 100.000 and -30.000 gives 70.000. A
		// 100.000 debt turns that into 30.000 owed, and cutting the debt by 10.000 leaves 20.000
		// owed.
		post(saldo, TAMBAH_DEPOSIT, "100000", "Titip uang");
		// The nominal "30.000" with a thousands dot is read as 30000, as the "(-) 30.000" row
		// shows.
		post(saldo, POTONG_DEPOSIT, "30.000", "Beli token");
		post(saldo, TAMBAH_HUTANG, "100000", "Bon belanja");
		post(saldo, POTONG_HUTANG, "10000", "Batal sebagian");

		assertRow(saldo, 1, "TAMBAH DEPOSIT", "(+) 100.000", "Rp100.000");
		assertRow(saldo, 2, "POTONG DEPOSIT", "(-) 30.000", "Rp70.000");
		assertRow(saldo, 3, "TAMBAH HUTANG", "(+) 100.000", "Rp30.000");
		assertRow(saldo, 4, "POTONG HUTANG", "(-) 10.000", "Rp20.000");
		assertEquals("Saldo akhir ( Hutang Rp20.000,- )", text(saldo, R.id.labelSaldoAkhir));
	}

	@Test
	public void changeRefusedByScreenOrServer() {
		SaldoCustomerActivity saldo = openSaldoCustomer();
		pick(saldo, 1);
		SaldoCustomerManagerActivity manager = openManager(saldo);

		// Each screen-side refusal gives a toast or a field error without opening the confirmation
		// dialog; server-side refusals are tried after these.
		manager.findViewById(R.id.buttonSave).performClick();
		assertEquals("Pilih jenis mutasi!", toastText());
		fill(manager, POTONG_HUTANG, "0", "Koreksi");
		assertEquals("Invalid nominal", toastText());
		fill(manager, POTONG_HUTANG, "5000", "");
		assertEquals("Keterangan harus di isi", ((EditText) manager.findViewById(R.id.textKeterangan)).getError().toString());
		// No dialog is showing after the empty note, so the confirmation never opened.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		fill(manager, POTONG_HUTANG, "5000", "Koreksi");
		confirmDialog();
		// The server's refusal arrives later, and the save button being enabled again marks it.
		// The toast names the Rp0 balance that cannot be cut.
		waitFor(() -> manager.findViewById(R.id.buttonSave).isEnabled());
		assertEquals("Potong hutang melebihi saldo hutang (Rp0,-)", toastText());
		fill(manager, POTONG_DEPOSIT, "5000", "Koreksi");
		confirmDialog();
		waitFor(() -> manager.findViewById(R.id.buttonSave).isEnabled());
		assertEquals("Potong deposit melebihi saldo deposit (Rp0,-)", toastText());
		// Refusals keep the manager open.
		assertFalse(manager.isFinishing());
	}

	@Test
	public void expiredSessionLeavesTheCustomerScreens() {
		SaldoCustomerActivity saldo = openSaldoCustomer();
		pick(saldo, 0);
		SaldoCustomerManagerActivity manager = openManager(saldo);
		// Ending agen01's sessions after the screens are open makes the next request the first to
		// meet an expired session.
		server.endSessionsOf("agen01");

		fill(manager, TAMBAH_DEPOSIT, "5000", "Titip");
		confirmDialog();
		assertEquals("Sesi anda telah berakhir, silakan login kembali", dialogMessage());
		confirmDialog();
		assertTrue(manager.isFinishing());
		returnResult(saldo, manager);
		// The balance screen closes too and returns session=true in its result.
		assertTrue(saldo.isFinishing());
		assertTrue(shadowOf(saldo).getResultIntent().getBooleanExtra("session", false));
	}

	@Test
	public void lookupAddsEditsAndDeletesOnlyCustomersWithoutBalance() {
		SaldoCustomerActivity saldo = openSaldoCustomer();
		LookupCustomerHutangActivity lookup = openLookup(saldo);

		// Add opens a form; confirming it with an empty name is refused with a field error.
		lookup.findViewById(R.id.fab).performClick();
		AlertDialog form = dialog();
		confirmDialog();
		assertEquals("Invalid Nama", ((EditText) form.findViewById(R.id.textName)).getError().toString());
		((EditText) form.findViewById(R.id.textName)).setText("BU RINA");
		((EditText) form.findViewById(R.id.textNomor)).setText("089912345678");
		confirmDialog();
		assertEquals(lookup.getString(R.string.customer_execute_success), dialogMessage());
		confirmDialog();
		waitFor(() -> rowCount(lookup) == 3);
		// The new customer is listed first.
		assertEquals("BU RINA", rowText(lookup, 0, R.id.value));

		row(lookup, 0).findViewById(R.id.iconEdit).performClick();
		((EditText) dialog().findViewById(R.id.textName)).setText("BU RINA W");
		confirmDialog();
		assertEquals(lookup.getString(R.string.customer_execute_success), dialogMessage());
		confirmDialog();
		waitFor(() -> "BU RINA W".equals(rowText(lookup, 0, R.id.value)));

		row(lookup, 1).findViewById(R.id.iconDelete).performClick();
		confirmDialog();
		// The refusal arrives after the confirm, so the test waits for a toast. Row 1 still owes
		// Rp125.000, so it is not deleted and the list keeps three rows.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Pelanggan masih memiliki saldo hutang Rp125.000,-", toastText());
		assertEquals(3, rowCount(lookup));

		// Row 0, the customer just added, has no balance and is deleted, bringing the list back to
		// two rows.
		row(lookup, 0).findViewById(R.id.iconDelete).performClick();
		confirmDialog();
		assertEquals(lookup.getString(R.string.customer_delete_success), dialogMessage());
		confirmDialog();
		waitFor(() -> rowCount(lookup) == 2);
	}
}
