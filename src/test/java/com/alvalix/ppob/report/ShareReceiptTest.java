/*
 * Checks the receipts the report detail shares as a JPEG image and as a PDF, both drawn on a
 * canvas. Each share starts a chooser that wraps a send intent carrying a FileProvider uri to a
 * file in the app's cache, and sharedFile checks that chain and returns the file's bytes. Image
 * heights follow the receipt's line count, 14 pixels per line on top of 268. For purchases a
 * dialog first asks for the selling price and refuses an empty value. A bill with an empty
 * participant count produces a toast and no chooser.
 */
package com.alvalix.ppob.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.alvalix.ppob.R;
import com.alvalix.ppob.core.payment.TRXPaymentReportInfoActivity;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.nio.charset.StandardCharsets;

/** Receipts drawn on a canvas: native graphics (under the legacy ones text has no width and drawAmount's dot fill never ends). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareReceiptTest extends ReportScreens {

	/** FileProvider keeps each authority's paths in a static cache, but every Robolectric test has another cache dir. */
	@Before
	public void forgetFileProviderPaths() throws ReflectiveOperationException {
		// Clearing the cache makes FileProvider rebuild its paths from this test's cache directory
		// instead of one from an earlier test.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// The field is private, so it must be made accessible before it is read.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** The file a share chooser offers: checks the chooser and its FileProvider uri, returns the file's bytes. */
	static byte[] sharedFile(Activity activity, String type) throws IOException {
		// Null here means no share was started; the assertion then shows the toast text as its
		// failure message to explain why.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertTrue(toastText(), chooser != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Pilih app!", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual send intent, which carries the type, the grant flag and the
		// file uri.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(type, send.getType());
		// The receiving app needs read permission on the content uri.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.alvalix.ppob.fileprovider", uri.getAuthority());
		assertTrue(uri.getPath(), uri.getPath().startsWith("/receipts/"));
		// Maps the uri back to its file: the last path segment is the file name inside the cache
		// subdirectory.
		return Files.readAllBytes(new File(new File(activity.getCacheDir(), "RE-PULSA"), uri.getLastPathSegment()).toPath());
	}

	/**
	 * ISO-8859-1 keeps every byte of the PDF, so its literal strings can be searched as text.
	 */
	static String text(byte[] pdf) {
		return new String(pdf, StandardCharsets.ISO_8859_1);
	}

	@Test
	public void billReceiptSharedAsImageAndPdf() throws IOException {
		loginAndPay();
		TRXPaymentReportInfoActivity info = openInfo(openReport(2), 1);

		info.findViewById(R.id.buttonShareImage).performClick();
		byte[] jpeg = sharedFile(info, "image/jpeg");
		Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// The image width is fixed; only its height depends on the receipt.
		assertEquals(297, image.getWidth());
		// 16 lines of 14 pixels plus 268 gives 492 pixels for this bill.
		assertEquals(16 * 14 + 268, image.getHeight()); // BillReceipt: PLN 99501 has 16 lines

		info.findViewById(R.id.buttonSharePDF).performClick();
		String pdf = text(sharedFile(info, "application/pdf"));
		assertTrue(pdf, pdf.startsWith("%PDF-"));
		// PDF text is searched as literal strings, which the file writes inside parentheses.
		for (String line : new String[] {"(#Struk pembayaran PLN)", "(LOKET MOBILE)", "(TOKO MAJU JAYA)", "(512345678901)", "(BUDI SANTOSO)",
				"(R1/900)", "(202405-202406)", "(RP BAYAR)", "(157.500)", "(081234500001)", "(TERIMA KASIH)"})
			assertTrue(line, pdf.contains(line));
	}

	@Test
	public void billWithAnUnreadableParticipantCountSharesNoPdf() {
		loginAndPay();
		// Turns the recorded bill into a BPJS bill with an empty participant count before the
		// report loads it.
		server.agent("agen01").transactions.get(0).put("product_type", "BPJS").put("product_code", "95001").put("jumlah_peserta", "");
		TRXPaymentReportInfoActivity info = openInfo(openReport(2), 1);
		info.findViewById(R.id.buttonSharePDF).performClick();
		// The PDF cannot be built, so a toast is shown and the assertion below confirms no chooser
		// was started.
		assertEquals("Buat File PDF Gagal Inisialisasi, Hub CS Support!", toastText());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void purchaseReceiptAsksForTheSellingPriceFirst() throws IOException {
		loginAndPay();
		TRXPaymentReportInfoActivity info = openInfo(openReport(2), 0);

		info.findViewById(R.id.buttonSharePDF).performClick();
		EditText nominal = dialog().findViewById(R.id.textNominal);
		// Prefilled with the price passed to buy, 27000.
		assertEquals("27000", nominal.getText().toString()); // the selling price, as the stub recorded it
		nominal.setText("");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An empty value sets an error on the field and keeps the dialog open.
		assertEquals("Invalid Nominal", nominal.getError());
		assertTrue(dialog().isShowing());

		// A dotted value such as 28.000 is accepted and appears on the receipt as HARGA.
		nominal.setText("28.000");
		confirmDialog();
		String pdf = text(sharedFile(info, "application/pdf"));
		for (String line : new String[] {"(#Struk pembelian PULSA)", "(081212345678)", "(TELKOMSEL)", "(NOMINAL)", "(25.000)", "(HARGA)", "(28.000)"})
			assertTrue(line, pdf.contains(line));

		// The price dialog appears again for the image, and confirming it keeps the value shown.
		info.findViewById(R.id.buttonShareImage).performClick();
		confirmDialog();
		byte[] jpeg = sharedFile(info, "image/jpeg");
		// 8 lines of 14 pixels plus 268 gives 380 pixels for a purchase.
		assertEquals(8 * 14 + 268, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight()); // PurchaseReceipt: 8 lines
	}
}
