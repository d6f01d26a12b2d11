/*
 * Drives the deposit ticket screen against the stub server: picking a bank from the fab's list,
 * entering an amount, and reading the ticket back in the day's list, its detail screen and the
 * confirmation text. Refusals are checked for amounts below the minimum or above the maximum and
 * for a disrupted bank, as is a rejected ticket dropping out of the confirmation text. The
 * confirmation is also sent to the clipboard, WhatsApp and Telegram. The private helpers chain in
 * the order a user acts: pickBank, then sendAmount, then the ticket's result dialog.
 */
package com.alvalix.ppob.balances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.TiketDepositActivity;
import com.alvalix.ppob.balances.client.TiketDepositInfoActivity;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TiketDepositTest extends BalanceScreens {

	private TiketDepositActivity openTickets() {
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.labelisideposit).performClick();
		return startNext(main, TiketDepositActivity.class);
	}

	/** fab -> the bank picker: picks the bank at position -> the amount dialog (or the bank's refusal). */
	private static void pickBank(TiketDepositActivity tiket, int position) {
		tiket.findViewById(R.id.fab).performClick();
		ListView banks = dialog().findViewById(R.id.list_view);
		// The bank list is a ListView inside the dialog; position doubles as the row id, and a
		// disrupted bank answers with a toast instead of the amount form.
		banks.performItemClick(null, position, position);
	}

	/** Types the amount in the amount dialog and presses Kirim; answers the dialog. */
	private static AlertDialog sendAmount(String amount) {
		// The form is held to return after the positive button, so callers can see whether it
		// stayed open after a refusal.
		AlertDialog form = dialog();
		((EditText) form.findViewById(R.id.textNominal)).setText(amount);
		confirmDialog();
		return form;
	}

	private static void takeTicket(TiketDepositActivity tiket, String amount) {
		pickBank(tiket, 0);
		sendAmount(amount);
		// The ticket's result dialog is told apart from the amount form by its textContent view,
		// and the positive button is pressed only once that view exists.
		waitFor(() -> dialog().findViewById(R.id.textContent) != null);
		confirmDialog();
	}

	@Test
	public void ticketForAPickedBankShowsInTheDayListAndItsDetail() {
		TiketDepositActivity tiket = openTickets();
		pickBank(tiket, 0);
		assertEquals("Maksimal deposit Rp10.000.000", ((TextView) dialog().findViewById(R.id.textHeader)).getText().toString());
		sendAmount("150000");
		waitFor(() -> dialog().findViewById(R.id.textContent) != null);
		assertEquals("BCA\nRp 150.000,-\n1234567890 a/n PT ALVALIX PPOB",
				((TextView) dialog().findViewById(R.id.textContent)).getText().toString());
		confirmDialog();

		RecyclerView list = tiket.findViewById(R.id.recycler_view);
		waitFor(() -> rowCount(list) == 1);
		assertEquals(Arrays.asList("Rp 150.000", "VERIFIKASI", "BCA"), rowTexts(list, 0));
		// The confirmation text joins the agent's code, the formatted amount and the bank with #,
		// e.g. HP0812345001#150.000#BCA.
		assertEquals("HP0812345001#150.000#BCA", text(tiket, R.id.textKonfirmasi));

		tapRow(list, 0);
		RecyclerView rows = startNext(tiket, TiketDepositInfoActivity.class).findViewById(R.id.recycler_view);
		assertEquals(Arrays.asList("Jumlah transfer saldo", "150.000"), rowTexts(rows, 3));
		assertEquals(Arrays.asList("Rekening tujuan", "1234567890 a/n PT ALVALIX PPOB"), rowTexts(rows, 5));
		assertEquals(Arrays.asList("Status permintaan", "VERIFIKASI"), rowTexts(rows, 6));
		assertEquals(7, rowCount(rows));
	}

	@Test
	public void confirmationTextLeavesOutATicketNoLongerAwaitingVerification() {
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.labelisideposit).performClick();
		takeTicket(startNext(main, TiketDepositActivity.class), "75000");
		waitFor(() -> server.agent("agen01").depositTickets.size() == 1);
		// The stub's ticket is marked rejected directly, and reopening the screen fetches it
		// fresh.
		server.agent("agen01").depositTickets.get(0).approvalView = "DITOLAK";

		main.findViewById(R.id.labelisideposit).performClick();
		TiketDepositActivity again = startNext(main, TiketDepositActivity.class);
		RecyclerView list = again.findViewById(R.id.recycler_view);
		waitFor(() -> rowCount(list) == 1);
		// A ticket no longer in VERIFIKASI lists with Rp 0,- and is left out of the confirmation
		// text, which stays empty here since it was the one ticket.
		assertEquals(Arrays.asList("Rp 0,-", "DITOLAK", "BCA"), rowTexts(list, 0));
		assertEquals("", text(again, R.id.textKonfirmasi));
	}

	@Test
	public void amountUnderMinimumOverMaximumAndInactiveBankAreRefused() {
		TiketDepositActivity tiket = openTickets();
		pickBank(tiket, 0);
		// 19.999 is under the 20.000 minimum, so the form stays open and the refusal comes as a
		// toast.
		AlertDialog form = sendAmount("19.999");
		assertTrue(form.isShowing());
		assertEquals("MINIMAL DEPOSIT Rp20.000,-", toastText());

		((EditText) form.findViewById(R.id.textNominal)).setText("10000001");
		confirmDialog();
		// Unlike the minimum refusal, this toast is waited for before its text is read.
		waitFor(() -> toastText().startsWith("Maksimal"));
		assertEquals("Maksimal deposit Rp10.000.000", toastText());

		pickBank(tiket, 2);
		assertEquals("Bank BRI sedang gangguan, silakan pilih bank lain", toastText());
		// None of the three refusals left a ticket on the stub.
		assertTrue(server.agent("agen01").depositTickets.isEmpty());
	}

	@Test
	public void confirmationGoesToClipboardWhatsappAndTelegram() {
		TiketDepositActivity tiket = openTickets();
		tiket.findViewById(R.id.textKonfirmasi).performClick();
		// Before any ticket exists, tapping the confirmation shows a hint toast.
		assertEquals("Silahkan ambil tiket dan transfer sesuai nominal tiket!", toastText());

		takeTicket(tiket, "75000");
		waitFor(() -> text(tiket, R.id.textKonfirmasi).length() > 0);
		// The shared message puts a fixed sentence in front of the confirmation text of the 75.000
		// ticket.
		String message = "Konfirmasi, Saya sudah transfer.\nHP0812345001#75.000#BCA";

		tiket.findViewById(R.id.textKonfirmasi).performClick();
		assertEquals("Copy text konfirmasi ?", dialogMessage());
		confirmDialog();
		ClipboardManager clipboard = (ClipboardManager) tiket.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		for (String app : new String[] {"com.whatsapp", "org.telegram.messenger"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			// Both apps are registered with the shadow package manager before their icons are
			// tapped.
			shadowOf(tiket.getPackageManager()).installPackage(info);
		}
		tiket.findViewById(R.id.iconWA).performClick();
		Intent whatsapp = shadowOf(tiket).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
		// WhatsApp is opened through an ACTION_VIEW link whose phone and text query parameters
		// carry the number and the message.
		assertEquals("6280000000000", whatsapp.getData().getQueryParameter("phone"));
		assertEquals(message, whatsapp.getData().getQueryParameter("text"));

		tiket.findViewById(R.id.iconTG).performClick();
		// Telegram's intent travels as the started intent's EXTRA_INTENT and targets the Telegram
		// package; after it nothing else was started.
		Intent telegram = shadowOf(tiket).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.telegram.messenger", telegram.getPackage());
		assertEquals(message, telegram.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(shadowOf(tiket).getNextStartedActivity());
	}
}
