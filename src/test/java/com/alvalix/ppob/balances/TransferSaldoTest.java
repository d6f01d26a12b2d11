/*
 * Sends balance between the stub's two agents through the transfer screen and checks both sides:
 * the success message, each agent's list and detail rows, and the balances afterwards. Refusals
 * are checked for an unknown receiver, a balance too short for amount plus admin, and empty fields
 * caught in the form. The send helper fills the fab's dialog and presses its positive button.
 */
package com.alvalix.ppob.balances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.TransferSaldoActivity;
import com.alvalix.ppob.balances.client.TransferSaldoInfoActivity;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransferSaldoTest extends BalanceScreens {

	private TransferSaldoActivity openTransfer(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.main_menu_transfer_deposit);
		return startNext(main, TransferSaldoActivity.class);
	}

	/** The fab's dialog: types the receiver's code and the amount and presses Kirim; answers the dialog. */
	private static AlertDialog send(TransferSaldoActivity transfer, String clientCode, String amount) {
		// The dialog is returned so a test can check it stayed open after a field error.
		transfer.findViewById(R.id.fab).performClick();
		AlertDialog form = dialog();
		((EditText) form.findViewById(R.id.textClientCode)).setText(clientCode);
		((EditText) form.findViewById(R.id.textNominal)).setText(amount);
		confirmDialog();
		return form;
	}

	@Test
	public void transferMovesSaldoAndShowsInBothAgentsLists() {
		MainActivity main = loginAs("agen01", "rahasia01");
		TransferSaldoActivity transfer = openTransfer(main);
		send(transfer, "HP0813678002", "100000");
		// The stub charges an admin of 1.000 on top of the 100.000 sent.
		assertEquals("Transfer saldo Rp100.000 ke HP0813678002 (KIOS BERKAH) berhasil, admin Rp1.000", dialogMessage());
		confirmDialog();

		RecyclerView list = transfer.findViewById(R.id.recycler_view);
		waitFor(() -> rowCount(list) == 1);
		assertEquals(Arrays.asList("(-) Rp 100.000", "DISETUJUI", "KE HP0813678002 KIOS BERKAH"), rowTexts(list, 0));
		tapRow(list, 0);
		TransferSaldoInfoActivity info = startNext(transfer, TransferSaldoInfoActivity.class);
		RecyclerView rows = info.findViewById(R.id.recycler_view);
		assertEquals(Arrays.asList("Jumlah mutasi", "100.000"), rowTexts(rows, 1));
		assertEquals(Arrays.asList("Admin charge", "1.000"), rowTexts(rows, 2));
		assertEquals(Arrays.asList("HP penerima", "HP0813678002"), rowTexts(rows, 3));

		// Tapping the saldo refreshes it: 1.250.000 − 100.000 − 1.000 admin = 1.149.000.
		main.findViewById(R.id.saldo).performClick();
		waitFor(() -> "1.149.000".equals(text(main, R.id.saldo)));

		MainActivity receiverMain = loginAs("agen02", "rahasia02");
		// The receiver gets the amount without the admin: 250.000 + 100.000 = 350.000.
		assertEquals("350.000", text(receiverMain, R.id.saldo));
		TransferSaldoActivity received = openTransfer(receiverMain);
		RecyclerView receivedList = received.findViewById(R.id.recycler_view);
		waitFor(() -> rowCount(receivedList) == 1);
		// Each side sees the same transfer, signed and labelled from its own view: (-) KE for the
		// sender, (+) DARI for the receiver.
		assertEquals(Arrays.asList("(+) Rp 100.000", "DISETUJUI", "DARI HP0812345001 TOKO MAJU JAYA"), rowTexts(receivedList, 0));
		tapRow(receivedList, 0);
		RecyclerView receivedRows = startNext(received, TransferSaldoInfoActivity.class).findViewById(R.id.recycler_view);
		// The receiver's detail puts the sender's code at row 2, where the sender's own detail put
		// the receiver's at row 3.
		assertEquals(Arrays.asList("HP pengirim", "HP0812345001"), rowTexts(receivedRows, 2));
	}

	@Test
	public void unknownReceiverAndShortSaldoShowTheRefusalAndMoveNothing() {
		MainActivity main = loginAs("agen02", "rahasia02");
		TransferSaldoActivity transfer = openTransfer(main);

		// An unregistered code is refused with a toast naming it.
		send(transfer, "HP0000000000", "10000");
		waitFor(() -> toastText() != null);
		assertEquals("Kode HP penerima HP0000000000 tidak terdaftar", toastText());

		// agen02 holds 250.000, so 250.000 plus the 1.000 admin is 1.000 short.
		send(transfer, "HP0812345001", "250000");
		waitFor(() -> toastText().startsWith("Saldo"));
		assertEquals("Saldo tidak mencukupi untuk transfer Rp250.000 + admin Rp1.000", toastText());

		// Neither ledger moved and the stub recorded no transfer after both refusals.
		assertEquals(250000, server.agent("agen02").ledger.saldo());
		assertEquals(1250000, server.agent("agen01").ledger.saldo());
		assertTrue(server.data().transfers.isEmpty());
	}

	@Test
	public void emptyReceiverOrAmountIsRefusedWithoutCall() {
		MainActivity main = loginAs("agen01", "rahasia01");
		TransferSaldoActivity transfer = openTransfer(main);

		// An empty code sets an error on its field and keeps the form open; the second submit does
		// the same for an empty amount.
		AlertDialog form = send(transfer, "", "10000");
		assertTrue(form.isShowing());
		assertEquals("Invalid Kode HP", ((EditText) form.findViewById(R.id.textClientCode)).getError().toString());

		((EditText) form.findViewById(R.id.textClientCode)).setText("HP0813678002");
		((EditText) form.findViewById(R.id.textNominal)).setText("");
		confirmDialog();
		assertTrue(form.isShowing());
		assertEquals("Invalid Nominal", ((EditText) form.findViewById(R.id.textNominal)).getError().toString());
		// No toast and no stored transfer show that neither empty field reached the server.
		assertNull(toastText());
		assertTrue(server.data().transfers.isEmpty());
	}
}
