/*
 * Checks the daily recap built from the two transactions loginAndPay makes, with the bill moved
 * back one day so each date holds one transaction. Every date pick reloads the recap
 * asynchronously, so the test waits until the screen's subscription has finished before reading
 * rows or totals. Ranges over a month, or ending before they start, are refused with a toast and
 * leave the current list in place.
 */
package com.alvalix.ppob.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXPaymentRekapActivity;
import com.alvalix.ppob.core.payment.TRXPaymentRekapInfoActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RekapTest extends ReportScreens {

	/**
	 * The date format shown in recap rows and in the recap detail.
	 */
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	/** The bill paid yesterday, the pulsa today; TRXPaymentRekapActivity started under its action with dataauth. */
	TRXPaymentRekapActivity openRekap() {
		loginAndPay();
		backdate(0, 1);
		// The package is set so the intent resolves only inside the app; the following assertion
		// shows which activity claims this action.
		Intent intent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentRekapActivity").setPackage("com.alvalix.ppob");
		assertEquals(TRXPaymentRekapActivity.class.getName(),
				main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// The recap screen reads the logged-in session from this extra.
		intent.putExtra("dataauth", main.mDataAuth);
		TRXPaymentRekapActivity rekap = Robolectric.buildActivity(TRXPaymentRekapActivity.class, intent).setup().get();
		// The first load starts during setup; the subscription is unsubscribed once that load has
		// finished.
		waitFor(() -> rekap.mSubscription != null && rekap.mSubscription.isUnsubscribed());
		return rekap;
	}

	@Test
	public void dailyRecapOfARangeWithItsTotals() {
		TRXPaymentRekapActivity rekap = openRekap();
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
		// Each pick triggers its own reload, so the waits come between picks.
		pickDate(rekap.labelDateFrom, yesterday);
		waitFor(() -> rekap.mSubscription.isUnsubscribed());
		pickDate(rekap.labelDateTo, today);
		waitFor(() -> rekap.mSubscription.isUnsubscribed());
		RecyclerView list = rekap.findViewById(R.id.recycler_view);
		ScreenActions.waitForRows(list, 2);
		// Each row is date | count | sold - cost = margin; 157.500 - 154.500 = 3.000 for the bill.
		assertEquals(yesterday.format(SHOWN) + " | 1 | 157.500 - 154.500 = 3.000", row(list, 0));
		assertEquals(today.format(SHOWN) + " | 1 | 27.000 - 25.300 = 1.700", row(list, 1));
		assertEquals(View.VISIBLE, rekap.findViewById(R.id.layout_footer).getVisibility());
		// The footer totals are the sums of the rows: 2 transactions, 157.500 + 27.000 = 184.500,
		// 154.500 + 25.300 = 179.800, and 3.000 + 1.700 = 4.700.
		assertEquals(Arrays.asList("2", "184.500,-", "179.800,-", "4.700,-"), Arrays.asList(text(rekap, R.id.label_total_0),
				text(rekap, R.id.label_total_1), text(rekap, R.id.label_total_2), text(rekap, R.id.label_total_3)));

		// over 31 days: refused, the list stays
		pickDate(rekap.labelDateFrom, today.minusDays(40));
		// Today minus 40 days exceeds the allowed span, so the pick is rejected and the two rows
		// stay.
		assertEquals("Max Date Range : 1 Bulan/ 30 Hari", toastText());
		assertEquals(2, list.getAdapter().getItemCount());

		ScreenActions.tapRow(list, 0);
		// Tapping a row opens the recap detail for that day.
		TRXPaymentRekapInfoActivity info = startNext(rekap, TRXPaymentRekapInfoActivity.class);
		assertEquals(Arrays.asList("Tanggal : " + yesterday.format(SHOWN), "Total transaksi : 1", "Total penjualan : 157.500",
				"Total pembelian/ pot. saldo : 154.500", "Total margin/ Keuntungan : 3.000"), rows(info.mItems));
	}

	@Test
	public void aRangeEndingBeforeItStartsIsRefused() {
		TRXPaymentRekapActivity rekap = openRekap();
		// The last day of the previous month, which the test expects to fall before the range's
		// start.
		pickDate(rekap.labelDateTo, LocalDate.now().withDayOfMonth(1).minusDays(1));
		assertEquals("Invalid Date Range", toastText());
		assertEquals(View.VISIBLE, rekap.findViewById(R.id.layout_footer).getVisibility());
	}
}
