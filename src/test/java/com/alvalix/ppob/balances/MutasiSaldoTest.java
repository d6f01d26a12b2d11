/*
 * Exercises the balance history screen against the stub server: its entry tab and recap tab,
 * reloading both for another date, the debt display and the expired-session path. Each test logs
 * in, opens the screen from a main-screen label or image, then reads rows as laid out by
 * BalanceScreens. The stub's ledger fixes the numbers, so expected texts follow from its opening
 * balance and the debits a test adds.
 */
package com.alvalix.ppob.balances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.MutasiSaldoActivity;
import com.alvalix.ppob.balances.client.SaldoDetailInfoActivity;
import com.alvalix.ppob.balances.client.model.DataSaldoClientDroid;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.alvalix.ppob.main.MainActivity;

import app.saldo.view.SaldoMutasiFragment;
import app.saldo.view.SaldoRekapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MutasiSaldoTest extends BalanceScreens {

	@Test
	public void mutasiShowsDayEntriesAndRecapOfAnyDate() {
		// A debit recorded before login becomes today's only entry: 1.250.000 opening minus 50.000
		// leaves 1.200.000.
		server.debit("agen01", 50000, "PULSA XL 50.000");
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.labellapdeposit).performClick();
		MutasiSaldoActivity mutasi = startNext(main, MutasiSaldoActivity.class);
		RecyclerView detail = ((SaldoMutasiFragment) mutasi.pagerAdapter.getItem(0)).recyclerView;
		RecyclerView rekap = ((SaldoRekapFragment) mutasi.pagerAdapter.getItem(1)).recyclerView;

		waitFor(() -> rowCount(detail) == 1);
		assertEquals(Arrays.asList("PULSA XL 50.000", "(-) 50.000", "Rp1.200.000"), rowTexts(detail, 0));

		// The recap list fills asynchronously after its tab is selected, so the test waits for all
		// five rows: opening, additions, deductions, closing and the difference check.
		mutasi.tabLayout.getTabAt(1).select();
		waitFor(() -> rowCount(rekap) == 5);
		// The recap's closing balance must match the saldo the main screen showed after login.
		assertEquals(Arrays.asList("Saldo akhir", text(main, R.id.saldo)), rowTexts(rekap, 3));
		assertRekap(rekap, "1.250.000", "0", "50.000", "1.200.000");

		// yesterday, chosen on the recap tab: the recap reloads now, the entries when their tab shows again
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The date label opens its picker on a lifted finger, so touch sends ACTION_UP rather than
		// a click; the picker is then the latest dialog.
		touch(mutasi.findViewById(R.id.labeldate));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yesterday's figures come from the stub: 1.300.000 opening less a 50.000 debit closes at
		// 1.250.000, which is today's opening.
		waitFor(() -> rowTexts(rekap, 0).contains("1.300.000"));
		assertRekap(rekap, "1.300.000", "0", "50.000", "1.250.000");

		mutasi.tabLayout.getTabAt(0).select();
		waitFor(() -> rowTexts(detail, 0).contains("PULSA TELKOMSEL 50.000"));
		// The entry row shows the balance after that debit, 1.250.000, matching yesterday's close.
		assertEquals(Arrays.asList("PULSA TELKOMSEL 50.000", "(-) 50.000", "Rp1.250.000"), rowTexts(detail, 0));

		// Tapping the entry opens its detail screen, whose rows 3, 5 and 6 hold the deduction, the
		// balance after it and the note.
		tapRow(detail, 0);
		SaldoDetailInfoActivity info = startNext(mutasi, SaldoDetailInfoActivity.class);
		RecyclerView rows = info.findViewById(R.id.recycler_view);
		assertEquals(Arrays.asList("Pengurangan (-)", "50.000"), rowTexts(rows, 3));
		assertEquals(Arrays.asList("Saldo", "1.250.000"), rowTexts(rows, 5));
		assertEquals(Arrays.asList("Keterangan", "081299990001"), rowTexts(rows, 6));
	}

	/**
	 * Checks the five recap rows in order; the difference row is expected to be 0 in both cases
	 * because the figures balance, e.g. 1.250.000 + 0 − 50.000 = 1.200.000.
	 */
	private static void assertRekap(RecyclerView rekap, String awal, String penambahan, String pengurangan, String akhir) {
		assertEquals(Arrays.asList("Saldo awal", awal), rowTexts(rekap, 0));
		assertEquals(Arrays.asList("Total Penambahan", penambahan), rowTexts(rekap, 1));
		assertEquals(Arrays.asList("Total Pengurangan", pengurangan), rowTexts(rekap, 2));
		assertEquals(Arrays.asList("Saldo akhir", akhir), rowTexts(rekap, 3));
		assertEquals(Arrays.asList("Cek selisih", "0"), rowTexts(rekap, 4));
	}

	@Test
	public void debtShowsAsMinusInRedAndItsDetailShowsQuotaDepositAndHutang() {
		server.debit("agen01", 100000, "PLN 100.000");
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.labellapdeposit).performClick();
		MutasiSaldoActivity mutasi = startNext(main, MutasiSaldoActivity.class);
		SaldoMutasiFragment fragment = (SaldoMutasiFragment) mutasi.pagerAdapter.getItem(0);
		DataSaldoClientDroid debt = new DataSaldoClientDroid();
		debt.setTrans_info("PLN 100.000");
		debt.setCategory_id(2);
		debt.setDebet("100.000");
		debt.setKredit("0");
		debt.setSaldo("450.000");
		debt.setDeposit("0");
		debt.setHutang("50.000");
		debt.setQuota("450.000");
		// Waits for the server's own row first, so its load has already landed when showData swaps
		// in the hand-built row with a 50.000 hutang.
		waitFor(() -> rowCount(fragment.recyclerView) == 1);
		fragment.showData(Collections.singletonList(debt));

		// With a hutang of 50.000, the balance column shows the debt as - Rp50.000 in the red font
		// colour instead of the 450.000 saldo.
		assertEquals(Arrays.asList("PLN 100.000", "(-) 100.000", "- Rp50.000"), rowTexts(fragment.recyclerView, 0));
		TextView saldo = row(fragment.recyclerView, 0).findViewById(R.id.saldo);
		assertEquals(ContextCompat.getColor(mutasi, R.color.colorFontRed), saldo.getCurrentTextColor());

		tapRow(fragment.recyclerView, 0);
		Intent intent = shadowOf(mutasi).getNextStartedActivity();
		// The detail screen is built straight from the started intent; this entry gives ten rows,
		// with quota at 6 and hutang at 8.
		RecyclerView rows = Robolectric.buildActivity(SaldoDetailInfoActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
		assertEquals(Arrays.asList("Sisa Quota", "450.000"), rowTexts(rows, 6));
		assertEquals(Arrays.asList("Hutang", "50.000"), rowTexts(rows, 8));
		assertEquals(10, rowCount(rows));
	}

	@Test
	public void expiredSessionClosesMutasiAndTheMainScreenAsksToLogIn() {
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.imglapdeposit).performClick();
		MutasiSaldoActivity mutasi = startNext(main, MutasiSaldoActivity.class);
		// Ending the session on the stub with the cookie id the main screen received makes the
		// next call from the mutasi screen fail.
		server.endSession(((DataAuthentication) main.getIntent().getSerializableExtra("dataauth")).getCookie_id());

		shadowOf(mutasi).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> dialogMessage().startsWith("Sesi"));
		// Confirming the session message finishes the screen with a result whose session extra is
		// true.
		confirmDialog();
		assertTrue(mutasi.isFinishing());
		assertTrue(shadowOf(mutasi).getResultIntent().getBooleanExtra("session", false));
	}
}
