/*
 * Drives a paid transaction from the report detail into the print screen and checks what reaches
 * the printer. Each test pairs one emulated printer, logs in and pays through the base class, then
 * opens the print screen from the report detail. Picking the printer starts a background reader
 * that copies the socket's output into a shared buffer, which the test polls until the receipt's
 * closing text appears. The after-test step leaves the print screen through its up arrow. The
 * third test keeps Bluetooth off and checks that the screen blocks printing.
 */
package com.alvalix.ppob.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.PrintPreviewActivityOld;
import com.alvalix.ppob.core.payment.TRXPaymentReportInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Printing over Bluetooth. The printer can't be had: Robolectric's Bluetooth shadows stand in for it, a paired device
 * whose RFCOMM socket's written bytes the test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintReceiptTest extends ReportScreens {

	/**
	 * Bytes the print screen wrote to the Bluetooth socket. The reader thread writes to it and the
	 * test thread reads it, so both do so only while holding its lock.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Set by openPrint and read by choosePrinter and leavePrintScreen, so openPrint must run
	 * before them; it stays null in a test that never opens the print screen.
	 */
	private PrintPreviewActivityOld print;

	/** A paired printer on an adapter that is on or off; the location permission granted. */
	static void pairPrinter(boolean adapterOn) {
		// The device is the only bonded one, so the print screen's printer list has a single entry
		// at position 0, which choosePrinter relies on.
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("RPP02N");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		// Off makes the print screen ask the system to turn Bluetooth on, the path the third test
		// follows.
		shadowOf(adapter).setEnabled(adapterOn);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.BLUETOOTH_CONNECT);
	}

	/** The detail's print button -> the print screen, through the action its launcher uses. */
	PrintPreviewActivityOld openPrint(TRXPaymentReportInfoActivity info) {
		info.findViewById(R.id.buttonPrint).performClick();
		// The detail starts the print screen by an action string rather than by class, so the test
		// checks that action before starting the activity class it expects.
		assertEquals("com.alvalix.ppob.core.payment.PrintPreviewActivity", shadowOf(info).peekNextStartedActivity().getAction());
		print = startNext(info, PrintPreviewActivityOld.class);
		return print;
	}

	/** Picks the paired printer from the list the printer row opens; what its socket receives goes to {@code printed}. */
	void choosePrinter() {
		print.findViewById(R.id.layout_bluetoothPrinter).performClick();
		ListView printers = dialog().findViewById(R.id.list_view);
		assertEquals("RPP02N", printers.getAdapter().getItem(0));
		printers.performItemClick(null, 0, 0);
		// Connecting happens off the main thread, so the test waits until the status text reports
		// the connection before taking the socket.
		waitFor(() -> text(print, R.id.valueBluetoothPrinter).endsWith("connected"));
		// Whatever the print screen writes to the socket can be read back from this sink.
		InputStream sink = shadowOf(print.bluetoothSocket).getOutputStreamSink();
		Thread reader = new Thread(() -> {
			byte[] buffer = new byte[256];
			try {
				// The loop ends when read returns -1 at end of stream, or by the exception when
				// the connection is closed.
				for (int n; (n = sink.read(buffer)) > 0;)
					synchronized (printed) {
						printed.write(buffer, 0, n);
					}
			} catch (IOException closed) {
			}
		});
		// As a daemon the thread cannot keep the JVM alive if a read blocks after the test ends.
		reader.setDaemon(true);
		reader.start();
	}

	String printed() {
		synchronized (printed) {
			// ISO-8859-1 maps each byte to exactly one char, so control bytes and text can both be
			// matched as strings.
			return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
		}
	}

	/** Leaves the print screen (its toolbar's up arrow), which closes the connection and stops its reader thread. */
	@After
	public void leavePrintScreen() {
		if (print != null)
			shadowOf(print).clickMenuItem(android.R.id.home);
	}

	@Test
	public void billPrintedOnThePairedPrinter() {
		pairPrinter(true);
		loginAndPay();
		openPrint(openInfo(openReport(2), 1));
		// With the adapter on, the switch starts checked and the status reads active without any
		// request to the user.
		assertTrue(((Switch) print.findViewById(R.id.switchBluetooth)).isChecked());
		assertEquals("Aktif", text(print, R.id.valueBluetoothStatus));

		choosePrinter();
		assertEquals("RPP02N : connected", text(print, R.id.valueBluetoothPrinter));
		assertTrue(print.findViewById(R.id.buttonPrintText).isEnabled());
		print.findViewById(R.id.buttonPrintText).performClick();
		// The receipt is written in pieces, so the test waits for the closing text before it reads
		// the whole buffer.
		waitFor(() -> printed().contains("TERIMA KASIH"));
		String receipt = printed();
		assertTrue(receipt, receipt.startsWith("\u001b@"));
		// Amounts are right-aligned with dot fill; RP ADMIN 5.500 is the bank admin 2.500 plus the
		// 3.000 loket admin, and 152.000 + 5.500 = 157.500.
		for (String line : new String[] {"#Struk pembayaran PLN\n", "LOKET MOBILE", "TOKO MAJU JAYA", "IDPEL    : 512345678901\n",
				"NAMA     : BUDI SANTOSO\n", "TF/DY    : R1/900\n", "BL/TH    : 202405-202406\n", "RP TAG   : Rp ...........152.000\n",
				"RP ADMIN : Rp .............5.500\n", "RP BAYAR : Rp ...........157.500\n", "HP LOKET : 081234500001\n"})
			assertTrue(line + " in " + receipt, receipt.contains(line));
	}

	@Test
	public void purchasePrintAsksForThePriceSold() {
		pairPrinter(true);
		loginAndPay();
		openPrint(openInfo(openReport(2), 0));
		choosePrinter();
		print.findViewById(R.id.buttonPrintText).performClick();
		EditText nominal = dialog().findViewById(R.id.textNominal);
		// Prefilled with the price from the report plus 1000, so 25.300 becomes 26.300; the test
		// then overrides it with a formatted value.
		assertEquals("26300", nominal.getText().toString()); // harga + 1000
		nominal.setText("27.500");
		confirmDialog();
		waitFor(() -> printed().contains("TERIMA KASIH"));
		for (String line : new String[] {"#Struk pembelian PULSA\n", "NO HP    : 081212345678\n", "PRODUK   : TELKOMSEL\n",
				"NOMINAL  : Rp ............25.000\n", "HARGA    : Rp ............27.500\n"})
			assertTrue(line + " in " + printed(), printed().contains(line));
	}

	@Test
	public void bluetoothTurnedDownOrNoPrinterPrintsNothing() {
		pairPrinter(false);
		loginAndPay();
		openPrint(openInfo(openReport(2), 1));
		// the switch asks the system to turn Bluetooth on; the user refuses
		Intent enable = shadowOf(print).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(print).receiveResult(enable, Activity.RESULT_CANCELED, null);
		assertFalse(((Switch) print.findViewById(R.id.switchBluetooth)).isChecked());
		assertEquals("Tidak aktif", text(print, R.id.valueBluetoothStatus));

		print.findViewById(R.id.layout_bluetoothPrinter).performClick();
		// With Bluetooth off, tapping the printer row shows a toast instead of the device list,
		// and printing stays disabled.
		assertEquals("Aktifkan bluetooth!", toastText());
		assertFalse(print.findViewById(R.id.buttonPrintText).isEnabled());
	}
}
