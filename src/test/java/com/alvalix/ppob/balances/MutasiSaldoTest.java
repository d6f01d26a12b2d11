package com.alvalix.ppob.balances;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.MutasiSaldoActivity;
import com.alvalix.ppob.balances.client.SaldoDetailInfoActivity;
import com.alvalix.ppob.main.MainActivity;

import app.saldo.view.SaldoMutasiFragment;
import app.saldo.view.SaldoRekapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MutasiSaldoTest extends BalanceScreens {

	@Test
	public void mutasiShowsDayEntriesAndRecapOfAnyDate() {
		server.debit("agen01", 50000, "PULSA XL 50.000");
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.labellapdeposit).performClick();
		MutasiSaldoActivity mutasi = startNext(main, MutasiSaldoActivity.class);
		RecyclerView detail = ((SaldoMutasiFragment) mutasi.pagerAdapter.getItem(0)).recyclerView;
		RecyclerView rekap = ((SaldoRekapFragment) mutasi.pagerAdapter.getItem(1)).recyclerView;

		waitFor(() -> rowCount(detail) == 1);
		assertEquals(Arrays.asList("PULSA XL 50.000", "(-) 50.000", "Rp1.200.000"), rowTexts(detail, 0));

		mutasi.tabLayout.getTabAt(1).select();
		waitFor(() -> rowCount(rekap) == 5);
		assertEquals(Arrays.asList("Saldo akhir", text(main, R.id.saldo)), rowTexts(rekap, 3));
		assertRekap(rekap, "1.250.000", "0", "50.000", "1.200.000");

		// yesterday, chosen on the recap tab: the recap reloads now, the entries when their tab shows again
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		touch(mutasi.findViewById(R.id.labeldate));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rowTexts(rekap, 0).contains("1.300.000"));
		assertRekap(rekap, "1.300.000", "0", "50.000", "1.250.000");

		mutasi.tabLayout.getTabAt(0).select();
		waitFor(() -> rowTexts(detail, 0).contains("PULSA TELKOMSEL 50.000"));
		assertEquals(Arrays.asList("PULSA TELKOMSEL 50.000", "(-) 50.000", "Rp1.250.000"), rowTexts(detail, 0));

		tapRow(detail, 0);
		SaldoDetailInfoActivity info = startNext(mutasi, SaldoDetailInfoActivity.class);
		RecyclerView rows = info.findViewById(R.id.recycler_view);
		assertEquals(Arrays.asList("Pengurangan (-)", "50.000"), rowTexts(rows, 3));
		assertEquals(Arrays.asList("Saldo", "1.250.000"), rowTexts(rows, 5));
		assertEquals(Arrays.asList("Keterangan", "081299990001"), rowTexts(rows, 6));
	}

	private static void assertRekap(RecyclerView rekap, String awal, String penambahan, String pengurangan, String akhir) {
		assertEquals(Arrays.asList("Saldo awal", awal), rowTexts(rekap, 0));
		assertEquals(Arrays.asList("Total Penambahan", penambahan), rowTexts(rekap, 1));
		assertEquals(Arrays.asList("Total Pengurangan", pengurangan), rowTexts(rekap, 2));
		assertEquals(Arrays.asList("Saldo akhir", akhir), rowTexts(rekap, 3));
		assertEquals(Arrays.asList("Cek selisih", "0"), rowTexts(rekap, 4));
	}
}
