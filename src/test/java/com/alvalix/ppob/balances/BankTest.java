/*
 * Walks from the main screen's menu to the bank list and checks its rows against the stub's banks:
 * masked account numbers, a third row that carries a disruption notice, and a long press that
 * copies a bank's name and account to the clipboard once the dialog is confirmed.
 */
package com.alvalix.ppob.balances;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.banks.BankActivity;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BankTest extends BalanceScreens {

	@Test
	public void banksShowMaskedAccountsAndLongPressCopies() {
		MainActivity main = loginAs("agen01", "rahasia01");
		shadowOf(main).clickMenuItem(R.id.main_menu_bank_deposit);
		BankActivity banks = startNext(main, BankActivity.class);
		RecyclerView list = banks.findViewById(R.id.recycler_view);

		// The banks load from the stub server off the main thread, so rows are read only after the
		// count settles at three.
		waitFor(() -> rowCount(list) == 3);
		assertEquals(Arrays.asList("BCA", "1234567XXX a/n PT ALVALIX PPOB"), rowTexts(list, 0));
		assertEquals(Arrays.asList("BRI", "002101000123XXX a/n PT ALVALIX PPOB", "SEDANG GANGGUAN"), rowTexts(list, 2));

		longPressRow(list, 1);
		assertEquals("Copy [MANDIRI] to clipboard?", dialogMessage());
		confirmDialog();
		ClipboardManager clipboard = (ClipboardManager) banks.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("MANDIRI\n1300012345XXX a/n PT ALVALIX PPOB", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
