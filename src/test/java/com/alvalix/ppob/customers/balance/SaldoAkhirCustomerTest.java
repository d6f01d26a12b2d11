/*
 * Tests the customers' final-balance report for agen02. Each customer with a balance gets one row,
 * the footer holds separate deposit and debt totals, a checkbox hides the debt rows, and a tap
 * opens that customer's details.
 */
package com.alvalix.ppob.customers.balance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.SaldoAkhirCustomerActivity;
import com.alvalix.ppob.balances.customer.SaldoAkhirCustomerInfoActivity;
import com.alvalix.ppob.balances.customer.SaldoCustomerActivity;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.stub.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class SaldoAkhirCustomerTest extends CustomerBalanceHarness {

	@Test
	public void finalBalancesListedFilteredAndTotalled() {
		MainActivity main = loginAs("agen02", "rahasia02");
		// a customer with no balance listed first: not shown, and the rows after it still open their own customer
		Customer zero = new Customer();
		zero.customerId = 3;
		zero.customerName = "CICI";
		zero.nomorInfo = "081100001111";
		// Inserted at the head of the server list before the screens open, so the report meets it
		// first.
		server.agent("agen02").customers.add(0, zero);
		shadowOf(main).clickMenuItem(R.id.main_menu_saldo_customer);
		SaldoCustomerActivity saldo = startNext(main, SaldoCustomerActivity.class);
		shadowOf(saldo).clickMenuItem(R.id.saldo_customer_menu_lap_saldo_akhir);
		SaldoAkhirCustomerActivity akhir = startNext(saldo, SaldoAkhirCustomerActivity.class);
		// Two rows: ANDI with a deposit and one customer in debt. CICI, who has no balance, is
		// absent.
		waitFor(() -> rowCount(akhir) == 2);

		assertEquals("ANDI", rowText(akhir, 0, R.id.trans_info));
		assertEquals("DEPOSIT", rowText(akhir, 0, R.id.debet_kredit));
		assertEquals("Rp150.000", rowText(akhir, 0, R.id.saldo));
		assertEquals("HUTANG", rowText(akhir, 1, R.id.debet_kredit));
		assertEquals("Rp80.000", rowText(akhir, 1, R.id.saldo));
		assertEquals(View.VISIBLE, akhir.findViewById(R.id.layout_footer).getVisibility());
		// The footer totals are split by kind: 150.000 of deposits and 80.000 of debt.
		assertEquals("150.000,-", text(akhir, R.id.label_total_0));
		assertEquals("80.000,-", text(akhir, R.id.label_total_1));

		// Clicking checkHutang removes the debt row, leaving ANDI alone.
		akhir.findViewById(R.id.checkHutang).performClick();
		assertEquals(1, rowCount(akhir));
		assertEquals("ANDI", rowText(akhir, 0, R.id.trans_info));

		tapRow(akhir, 0);
		SaldoAkhirCustomerInfoActivity info = startNext(akhir, SaldoAkhirCustomerInfoActivity.class);
		// Info row 1 holds ANDI's number, so tapping row 0 opened ANDI and not CICI, who sits
		// first in the server list.
		assertEquals("085712345678", rowText(info, 1, R.id.value));
		assertEquals("DEPOSIT", rowText(info, 2, R.id.label));
		assertEquals("Rp150.000", rowText(info, 2, R.id.value));
		// The date row shows the balance's date, two days before today, formatted as dd-MM-yyyy.
		assertEquals(LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), rowText(info, 3, R.id.value));
	}
}
