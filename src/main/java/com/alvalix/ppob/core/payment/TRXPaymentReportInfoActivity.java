/*
 * Shows one payment or purchase transaction as a labelled list, and lets the user copy it as text,
 * share it as a JPEG or PDF, or open a print preview. onCreate reads the client from the intent
 * extras and wires the four buttons through setupViews. reloadListData rebuilds reportItems from
 * mDataInfo and pushes them into the inherited list, and the copy listener reads that same list.
 * Records with price code "PASKA" are rendered straight away as bill receipts. Other records first
 * go through showPrintDialog for a selling price, which is then passed to the purchase receipt
 * renderers, and the resulting files are shared through a FileProvider content URI.
 */
package com.alvalix.ppob.core.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.print.receipt.BillReceipt;
import app.print.receipt.PaymentReceiptPdf;
import app.print.receipt.PurchaseReceipt;
import app.print.receipt.PurchaseReceiptPdf;
import app.ui.list.InfoItem;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Typed to TRXPaymentReport, so mDataInfo, initView and the list helpers (clearListData,
 * addItemListData, updateChangeListData) inherited from the superclass work on that model.
 */
public class TRXPaymentReportInfoActivity extends RecyclerViewAppInfoActivity<TRXPaymentReport> {
	/**
	 * Filled from the "dataclient" extra in onCreate and left null when the intent has no extras;
	 * it is handed unchanged to every receipt renderer and to the print preview.
	 */
	public ClientDroid clientData;
	/**
	 * Cleared and rebuilt on each reloadListData, and kept beside the adapter data so the copy
	 * listener can read labels and values back. Before the first reload it is empty, so copying
	 * then puts no lines on the clipboard.
	 */
	public List<InfoItem> reportItems = new ArrayList<>();
	/**
	 * Holds the document built by createPdf until savePdfAndShare writes it out and closes it;
	 * after closing it cannot be written again, so each PDF share builds a new one.
	 */
	public PdfDocument pdfDocument = null;
	/**
	 * Turns each report row into a "label : value\n" line, skipping price, fee, balance and status
	 * rows. For example, the row "No. ID" with value 12345 becomes "No. ID : 12345\n".
	 */
	public final View.OnClickListener copyTextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				List<String> items = new ArrayList<>();
				for (int i=0; i<reportItems.size(); i++) {
					InfoItem item = reportItems.get(i);

					// Labels are matched exactly, so these strings must stay identical to the ones
					// set in reloadListData. "Rp Total bayar", "Status info", "SN" and "REF" are
					// not listed and so are always copied.
					if (item.getLabel().equals("Harga") ||
							item.getLabel().equals("Harga jual") ||
							item.getLabel().equals("Status saldo") ||
							item.getLabel().equals("Status transaksi") ||
							item.getLabel().equals("Tanggal update") ||
							item.getLabel().equals("Rp Admin Bank") ||
							item.getLabel().equals("Rp Tag") ||
							item.getLabel().equals("Rp Total") ||
							item.getLabel().equals("Rp Admin loket") ||
							item.getLabel().equals("Caskback/ Fee") ||
							item.getLabel().equals("Rp Potong Saldo"))
						continue;

					items.add(item.getLabel() + " : " + item.getValue() + "\n");
				}

				String[] copyLines = items.toArray(new String[items.size()]);

				// The lines are handed over as an array, in the same order the rows appear on
				// screen.
				IntentHelper.copyToClipboard(TRXPaymentReportInfoActivity.this, "Copy data struk?", copyLines);
			} catch (Exception e) { }
		}
	};

	/**
	 * This listener and the two below only forward to their action methods, so all print and share
	 * behaviour lives in openPrintPreview, sharePdf and shareImage.
	 */
	public final View.OnClickListener printListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openPrintPreview();
		}
	};

	public final View.OnClickListener sharePdfListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sharePdf();
		}
	};

	public final View.OnClickListener shareImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			shareImage();
		}
	};

	/**
	 * A "PASKA" record passes an empty nominal to createImage, which selects the bill receipt. Any
	 * other record opens the price dialog in "image" mode, and the image is made only after the
	 * user confirms. A null price code throws here and ends as a toast.
	 */
	public final void shareImage() {
		try {
			if (this.mDataInfo.getPrice_code().equals("PASKA")) {
				createImage("");
			}
			else
				showPrintDialog("image");

		} catch (Exception ex) {
			UiMessages.showLongToast(getApplicationContext(), "Failed : " + ex.getMessage());
		}
	}

	/**
	 * initView must run first so the layout exists before the buttons are looked up; a missing
	 * button id would make the setOnClickListener calls throw.
	 */
	public final void setupViews(int mainLayoutRes) {
		super.initView(mainLayoutRes);

		final Button buttonShareCopyText = this.findViewById(R.id.buttonShareCopyText);
		buttonShareCopyText.setOnClickListener(copyTextListener);

		final Button buttonShareImage = this.findViewById(R.id.buttonShareImage);
		buttonShareImage.setOnClickListener(shareImageListener);

		final Button sharePdf = this.findViewById(R.id.buttonSharePDF);
		sharePdf.setOnClickListener(sharePdfListener);

		final Button buttonPrint = this.findViewById(R.id.buttonPrint);
		buttonPrint.setOnClickListener(printListener);

		// The constant is compared against the status, so a null status also disables all four
		// actions; only an exact "SUKSES" keeps them enabled.
		if (!"SUKSES".equals(this.mDataInfo.getStatus_payment())) {
			buttonShareCopyText.setClickable(false);
			buttonShareCopyText.setEnabled(false);

			buttonShareImage.setClickable(false);
			buttonShareImage.setEnabled(false);

			sharePdf.setClickable(false);
			sharePdf.setEnabled(false);

			buttonPrint.setClickable(false);
			buttonPrint.setEnabled(false);
		}
	}

	/**
	 * Writes the bitmap as <fileName>.JPEG inside the "RE-PULSA" folder of the cache directory,
	 * replacing any file of the same name, then offers it to other apps through a chooser. Any
	 * failure, including in compression or URI lookup, ends in a long toast.
	 */
	public final void saveAndShareImage(Bitmap bitmap, String fileName) {
		try {
			String imageName = fileName + ".JPEG";

			File cacheDirectory = new File(this.getApplicationContext().getCacheDir(), "RE-PULSA");
			// mkdirs does nothing when the folder already exists; if the folder cannot be made,
			// the stream constructor below throws and the catch reports it.
			cacheDirectory.mkdirs();

			FileOutputStream fileOut = new FileOutputStream(cacheDirectory + "/" + imageName);

			// Quality 70 on the 0 to 100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOut);
			fileOut.close();

			File newFile = new File(cacheDirectory, imageName);

			final String authority = "com.alvalix.ppob.fileprovider";

			// The authority must match a FileProvider declared for this app whose paths cover the
			// cache folder, otherwise getUriForFile throws IllegalArgumentException.
			Uri contentUri = androidx.core.content.FileProvider.getUriForFile(this.getApplicationContext(), authority, newFile);
			if (contentUri != null) {
				Intent shareIntent = new Intent();

				shareIntent.setAction(Intent.ACTION_SEND);
				// Without this grant the receiving app could not read the content URI.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				shareIntent.setDataAndType(contentUri, this.getContentResolver().getType(contentUri));

				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				// Intent.setType clears the data set two lines above, so the image reaches the
				// receiver through the EXTRA_STREAM extra with type image/jpeg.
				shareIntent.setType("image/jpeg");

				startActivity(Intent.createChooser(shareIntent, "Pilih app!"));
			}
		} catch (Exception ex) {
			UiMessages.showLongToast(getApplicationContext(), "Failed : " + ex.getMessage());
		}
	}

	/**
	 * Writes pdfDocument to the given URI and shares it, only on API 19 and later. The document is
	 * closed on every path, and the chooser opens only after a successful write.
	 */
	public final void savePdfAndShare(Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			boolean written = false;
			// try-with-resources closes the descriptor on leaving the block. A null descriptor
			// leaves written false, so the method closes the document and returns without sharing.
			try (ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(uri, "w")) {
				if (pfd != null) {
					FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
					pdfDocument.writeTo(fileOutputStream);
					written = true;
				}

				// Closing before the share is needed because the receiving app only reads the
				// finished file; the document cannot be reused afterwards.
				pdfDocument.close();

				if (!written || uri == null)
					return;

			} catch (Exception e) {
				UiMessages.showShortToast(getApplicationContext(), "SIMPAN FILE PDF GAGAL : " + e.getMessage());
				pdfDocument.close();
				return;
			}

			// Unlike the image share, no setType follows, so the data URI and the MIME type
			// reported by the content resolver both stay on the intent.
			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, this.getContentResolver().getType(uri));
			intent.putExtra(Intent.EXTRA_STREAM, uri);

			startActivity(Intent.createChooser(intent, "Pilih app!"));
		}
	}

	/**
	 * An empty nominal renders a BillReceipt, otherwise a PurchaseReceipt with the entered price
	 * printed. The file name is product type, timestamp and customer ID joined by hyphens. For
	 * example, a PDAM record with ID 12345 gives "PDAM-<14-digit timestamp>-12345".
	 */
	public final void createImage(String strPrintNominalPrice) {
		try {

			Bitmap bitmap;

			if (StringUtils.isEmpty(strPrintNominalPrice)) {
				bitmap = new BillReceipt(this, this.clientData, this.mDataInfo).render();

			} else {
				bitmap = new PurchaseReceipt(this, this.clientData, this.mDataInfo).renderWithNominal(strPrintNominalPrice);
			}

			// A renderer returning null stops here so no empty file is written or shared.
			if (bitmap == null) {
				UiMessages.showShortToast(getApplicationContext(), "Create Image Failed, Hub CS Support!");
				return;
			}

			Date now = new Date();
			// A fixed locale keeps the timestamp digits from following the device locale, so file
			// names stay in one format.
			String currentDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ITALY).format(now);

			StringBuilder imageFileName = new StringBuilder();
			imageFileName.append(this.mDataInfo.getProduct_type()).append("-").append(currentDate).append("-").append(this.mDataInfo.getNomor_id());

			saveAndShareImage(bitmap, imageFileName.toString());
		} catch (Exception e) {
			UiMessages.showLongToast(getApplicationContext(), "Failed : " + e.getMessage());
		}
	}

	/**
	 * Mirrors shareImage: "PASKA" records go straight to a payment receipt PDF, others pass
	 * through the price dialog in "pdf" mode first.
	 */
	public final void sharePdf() {
		try {
			if (this.mDataInfo.getPrice_code().equals("PASKA")) {
				createPdf("");
			} else
				showPrintDialog("pdf");
		} catch (Exception e) {
			UiMessages.showLongToast(getApplicationContext(), "Failed : " + e.getMessage());
		}
	}

	/**
	 * Builds either a PaymentReceiptPdf (empty nominal) or a PurchaseReceiptPdf with the entered
	 * price, stores it in pdfDocument, then names it the same way createImage names images. On
	 * devices below API 19 it only shows a toast and builds nothing.
	 */
	public final void createPdf(String strPrintNominalPrice) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (StringUtils.isEmpty(strPrintNominalPrice)) {
					PaymentReceiptPdf receiptPdf = new PaymentReceiptPdf(this, this.clientData, this.mDataInfo);
					pdfDocument = receiptPdf.createPdf();
				} else {
					PurchaseReceiptPdf receiptPdf = new PurchaseReceiptPdf(this, this.clientData, this.mDataInfo);
					pdfDocument = receiptPdf.createPdf(strPrintNominalPrice);
				}

				// A null document from the renderer is reported and stops the flow before any file
				// or URI is made.
				if (pdfDocument == null) {
					UiMessages.showShortToast(getApplicationContext(), "Buat File PDF Gagal Inisialisasi, Hub CS Support!");
					return;
				}

				Date now = new Date();
				String currentDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ITALY).format(now);

				StringBuilder pdfFileName = new StringBuilder();
				pdfFileName.append(this.mDataInfo.getProduct_type()).append("-").append(currentDate).append("-").append(this.mDataInfo.getNomor_id());
				saveAndSharePdf(pdfFileName.toString());
			}
			else {
				UiMessages.showShortToast(getApplicationContext(), "Cetak PDF Untuk Android Versi Di atas 4.4 ( KitKat )/ SDK >= 19");
			}
		} catch (Exception e) {
			UiMessages.showLongToast(getApplicationContext(), "Failed : " + e.getMessage());
		}
	}

	/**
	 * Collapses a comma-separated list to its first and last entries: "a,b,c" gives "a-c" and "a"
	 * gives "a". Trailing empty parts are dropped by split, so "a,b," gives "a-b". A null range
	 * throws inside the try, so the null input is returned as is.
	 */
	public final String shortenRange(String range) {
		String shortRange = range;
		try {
			List<String> periodes = Arrays.asList(range.split(","));
			String startDate = periodes.get(0);
			String endDate = periodes.get(periodes.size()-1);

			// Equal first and last entries, as with a single entry, are shown once instead of as
			// "a-a".
			if (!startDate.equals(endDate))
				shortRange = startDate + "-" + endDate;
			else
				shortRange = startDate;

		} catch (Exception e) {
		}
		return shortRange;
	}

	/**
	 * super.onCreate runs before setupViews, which reads mDataInfo.getStatus_payment(), so
	 * mDataInfo must be available by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The cast needs the extra to hold a ClientDroid; when the key is absent, clientData
			// becomes null.
			this.clientData = (ClientDroid) bundle.getSerializable("dataclient");
		}
		
		this.setupViews(R.layout.activity_trxpayment_report_info);
	}

	@Override
	public void reloadListData() {
		if (this.mDataInfo == null)
			return;

		this.reportItems.clear();

		InfoItem itemTglTrans = new InfoItem(0, "Tanggal transaksi", this.mDataInfo.getTrans_date_str());
		this.reportItems.add(itemTglTrans);

		InfoItem itemNoId = new InfoItem(1, "No. ID", this.mDataInfo.getNomor_id());
		this.reportItems.add(itemNoId);

		int intCounter = 2;
		InfoItem itemProduct = new InfoItem(intCounter++, "Produk", this.mDataInfo.getProduct_name());
		this.reportItems.add(itemProduct);

		// The info row is added only when it differs from the product name, so the same text never
		// shows twice.
		if (!this.mDataInfo.getProduct_name().equals(this.mDataInfo.getProduct_info())) {
			InfoItem itemProductInfo = new InfoItem(intCounter++, "Produk Info", this.mDataInfo.getProduct_info());
			this.reportItems.add(itemProductInfo);
		}

		// "PASKA" records get a name, type-specific bill fields and the amount rows. Everything
		// else takes the else branch with token and price rows.
		if (this.mDataInfo.getPrice_code().equals("PASKA")) {

			InfoItem itemName = new InfoItem(intCounter++, "Nama", this.mDataInfo.getSubscriber_name());
			this.reportItems.add(itemName);

			if ("PLN".equals(this.mDataInfo.getProduct_type())) {
				// Within PLN, 99501 adds bill month, tariff, power and meter rows, and 99504 adds
				// registration rows. Any other PLN code shows only the name and amounts.
				if (this.mDataInfo.getProduct_code().equals("99501")) {
					// For example, lbr_tag "3" and blth_tag "a,b,c" give "3 Bulan ( a-c )".
					String strBulanTag = this.mDataInfo.getLbr_tag() + " Bulan ( " + shortenRange(this.mDataInfo.getBlth_tag()) +  " )";
					InfoItem itemTag = new InfoItem(intCounter++, "Bulan Tagihan", strBulanTag);
					this.reportItems.add(itemTag);

					InfoItem itemTarif = new InfoItem(intCounter++, "Tarif", this.mDataInfo.getSubscriber_segmentation());
					this.reportItems.add(itemTarif);

					InfoItem itemDaya = new InfoItem(intCounter++, "Daya", this.mDataInfo.getPower_conscategory());
					this.reportItems.add(itemDaya);

					InfoItem itemStMeter = new InfoItem(intCounter++, "Stan Meter", this.mDataInfo.getSt_meter());
					this.reportItems.add(itemStMeter);
				}
				else if (this.mDataInfo.getProduct_code().equals("99504")) {
					InfoItem itemTanggalRegistrasi = new InfoItem(intCounter++, "Tgl Registrasi", this.mDataInfo.getTgl_registrasi());
					this.reportItems.add(itemTanggalRegistrasi);

					InfoItem itemIdPelanggan = new InfoItem(intCounter++, "Id Pelanggan", this.mDataInfo.getId_pelanggan());
					this.reportItems.add(itemIdPelanggan);
				}
			}
			else if ("PDAM".equals(this.mDataInfo.getProduct_type())) {
				InfoItem itemTag = new InfoItem(intCounter++, "Bulan Tagihan", this.mDataInfo.getBlth_tag());
				this.reportItems.add(itemTag);

				InfoItem itemStMeter = new InfoItem(intCounter++, "Stan Meter", this.mDataInfo.getSt_meter());
				this.reportItems.add(itemStMeter);
			}
			else if ("TELKOM".equals(this.mDataInfo.getProduct_type())) {

				InfoItem itemTag = new InfoItem(intCounter++, "Bulan Tagihan", this.mDataInfo.getBlth_tag());
				this.reportItems.add(itemTag);
			}
			else if ("TELCO".equals(this.mDataInfo.getProduct_type())) {

				InfoItem itemPeriode = new InfoItem(intCounter++, "Periode", this.mDataInfo.getPeriode());
				this.reportItems.add(itemPeriode);
			}
			else if ("BPJS".equals(this.mDataInfo.getProduct_type())) {
				InfoItem itemCabang = new InfoItem(intCounter++, "Cabang", this.mDataInfo.getPemda());
				this.reportItems.add(itemCabang);

				InfoItem itemJumBulan = new InfoItem(intCounter++, "Jumlah Bulan", this.mDataInfo.getJumlah_bulan());
				this.reportItems.add(itemJumBulan);

				InfoItem itemJumlahPeserta = new InfoItem(intCounter++, "Jumlah Peserta", this.mDataInfo.getJumlah_peserta());
				this.reportItems.add(itemJumlahPeserta);

				InfoItem peserta = new InfoItem(intCounter++, "Peserta Info", this.mDataInfo.getInfo_peserta());
				this.reportItems.add(peserta);
			}
			else if ("FINANCE".equals(this.mDataInfo.getProduct_type())) {
				if (this.mDataInfo.getProduct_code().equals("86030")) {
					InfoItem itemNoPol = new InfoItem(intCounter++, "No Pol", this.mDataInfo.getNo_pol());
					this.reportItems.add(itemNoPol);

					InfoItem itemAngsuranKe = new InfoItem(intCounter++, "Angsuran Ke", this.mDataInfo.getAngsuran_ke());
					this.reportItems.add(itemAngsuranKe);

					InfoItem itemJatuhTempo = new InfoItem(intCounter++, "Jatuh Tempo", this.mDataInfo.getJatuh_tempo());
					this.reportItems.add(itemJatuhTempo);
				}
				else {
					InfoItem itemPT = new InfoItem(intCounter++, "PT", this.mDataInfo.getNama_pt());
					this.reportItems.add(itemPT);

					InfoItem itemNoPol = new InfoItem(intCounter++, "No Pol", this.mDataInfo.getNo_pol());
					this.reportItems.add(itemNoPol);

					InfoItem itemAngsuranKe = new InfoItem(intCounter++, "Angsuran Ke", this.mDataInfo.getAngsuran_ke());
					this.reportItems.add(itemAngsuranKe);

					InfoItem itemSisaTenor = new InfoItem(intCounter++, "Sisa tenor", this.mDataInfo.getSisa_tenor());
					this.reportItems.add(itemSisaTenor);

					InfoItem itemJatuhTempo = new InfoItem(intCounter++, "Jatuh Tempo", this.mDataInfo.getJatuh_tempo());
					this.reportItems.add(itemJatuhTempo);

					InfoItem itemRpSisaAngsuran = new InfoItem(intCounter++, "Rp Sisa Angsuran", this.mDataInfo.getRp_sisa_angsuran());
					this.reportItems.add(itemRpSisaAngsuran);

					InfoItem itemRpAngsuran = new InfoItem(intCounter++, "Rp Angsuran", this.mDataInfo.getRp_angsuran());
					this.reportItems.add(itemRpAngsuran);

					InfoItem itemRpDenda = new InfoItem(intCounter++, "Rp Denda", this.mDataInfo.getRp_denda());
					this.reportItems.add(itemRpDenda);

					InfoItem itemRpLain = new InfoItem(intCounter++, "Rp Lain", this.mDataInfo.getRp_lain());
					this.reportItems.add(itemRpLain);
				}
			}
			else if ("WIFI".equals(this.mDataInfo.getProduct_type())) {

				InfoItem itemPeriode = new InfoItem(intCounter++, "Periode", this.mDataInfo.getPeriode());
				this.reportItems.add(itemPeriode);
			}
			else if ("TV".equals(this.mDataInfo.getProduct_type())) {

				InfoItem itemPeriode = new InfoItem(intCounter++, "Periode", this.mDataInfo.getPeriode());
				this.reportItems.add(itemPeriode);
			}
			else if ("PGN".equals(this.mDataInfo.getProduct_type())) {
				InfoItem itemTag = new InfoItem(intCounter++, "Bulan Tagihan", this.mDataInfo.getBlth_tag());
				this.reportItems.add(itemTag);

				InfoItem itemVolume = new InfoItem(intCounter++, "Volume Pemakaian", this.mDataInfo.getPower_purchase());
				this.reportItems.add(itemVolume);
			}
			else if ("GAS".equals(this.mDataInfo.getProduct_type())) {
				InfoItem itemTag = new InfoItem(intCounter++, "Bulan Tagihan", this.mDataInfo.getBlth_tag());
				this.reportItems.add(itemTag);

				InfoItem itemVolume = new InfoItem(intCounter++, "Volume Pemakaian", this.mDataInfo.getPower_purchase());
				this.reportItems.add(itemVolume);
			}
			else if ("PAJAK".equals(this.mDataInfo.getProduct_type())) {
				InfoItem itemTahunPajak = new InfoItem(intCounter++, "Thn Pajak", this.mDataInfo.getPeriode());
				this.reportItems.add(itemTahunPajak);

				InfoItem itemLokasi = new InfoItem(intCounter++, "Lokasi", this.mDataInfo.getAlamat());
				this.reportItems.add(itemLokasi);

				InfoItem itemKelurahan = new InfoItem(intCounter++, "Kelurahan", this.mDataInfo.getKelurahan());
				this.reportItems.add(itemKelurahan);

				InfoItem itemKecamatan = new InfoItem(intCounter++, "Kecamatan", this.mDataInfo.getKecamatan());
				this.reportItems.add(itemKecamatan);

				InfoItem itemKabKota = new InfoItem(intCounter++, "Kab/ Kota", this.mDataInfo.getPemda());
				this.reportItems.add(itemKabKota);

				InfoItem itemLuasTanah = new InfoItem(intCounter++, "Luas Tanah", this.mDataInfo.getLuas_tanah());
				this.reportItems.add(itemLuasTanah);

				InfoItem itemLuasGedung = new InfoItem(intCounter++, "Luas Gedung", this.mDataInfo.getLuas_gedung());
				this.reportItems.add(itemLuasGedung);

				InfoItem itemJatuhTempo = new InfoItem(intCounter++, "Jatuh Tempo", this.mDataInfo.getJatuh_tempo());
				this.reportItems.add(itemJatuhTempo);

				InfoItem itemDenda = new InfoItem(intCounter++, "Denda", this.mDataInfo.getRp_denda());
				this.reportItems.add(itemDenda);
			}
			else if ("ESAMSAT".equals(this.mDataInfo.getProduct_type())) {
				InfoItem itemNoRangka = new InfoItem(intCounter++, "No Rangka", this.mDataInfo.getNo_rangka());
				this.reportItems.add(itemNoRangka);

				InfoItem itemNoMesin = new InfoItem(intCounter++, "No Mesin", this.mDataInfo.getNo_mesin());
				this.reportItems.add(itemNoMesin);

				InfoItem itemNoIdentitas = new InfoItem(intCounter++, "No Indentitas", this.mDataInfo.getNomor_identitas());
				this.reportItems.add(itemNoIdentitas);

				InfoItem itemLokasi = new InfoItem(intCounter++, "Alamat", this.mDataInfo.getAlamat());
				this.reportItems.add(itemLokasi);

				InfoItem itemNoPol = new InfoItem(intCounter++, "No Pol", this.mDataInfo.getNo_pol());
				this.reportItems.add(itemNoPol);

				InfoItem itemMilikNama = new InfoItem(intCounter++, "Milik Ke Nama", this.mDataInfo.getMilik_nama());
				this.reportItems.add(itemMilikNama);

				InfoItem itemMerekKB = new InfoItem(intCounter++, "Merek KB", this.mDataInfo.getMerek_kb());
				this.reportItems.add(itemMerekKB);

				InfoItem itemModelKB = new InfoItem(intCounter++, "Model KB", this.mDataInfo.getModel_kb());
				this.reportItems.add(itemModelKB);

				InfoItem itemTahunBuatan = new InfoItem(intCounter++, "Tahun Buatan", this.mDataInfo.getTahun_buatan());
				this.reportItems.add(itemTahunBuatan);

				InfoItem itemTglPajak = new InfoItem(intCounter++, "Tgl Pajak", this.mDataInfo.getTgl_pajak());
				this.reportItems.add(itemTglPajak);

				InfoItem itemRpBBNPokok = new InfoItem(intCounter++, "BBN Pokok", this.mDataInfo.getRp_bbn_pokok());
				this.reportItems.add(itemRpBBNPokok);

				InfoItem itemRpPKBPokok = new InfoItem(intCounter++, "PKB Pokok", this.mDataInfo.getRp_pkb_pokok());
				this.reportItems.add(itemRpPKBPokok);

				InfoItem itemRpSWDPokok = new InfoItem(intCounter++, "SWD Pokok", this.mDataInfo.getRp_swd_pokok());
				this.reportItems.add(itemRpSWDPokok);

				InfoItem itemRpBBNDenda = new InfoItem(intCounter++, "BBN Denda", this.mDataInfo.getRp_bbn_denda());
				this.reportItems.add(itemRpBBNDenda);

				InfoItem itemRpPKBDenda = new InfoItem(intCounter++, "PKB Denda", this.mDataInfo.getRp_pkb_denda());
				this.reportItems.add(itemRpPKBDenda);

				InfoItem itemRpSWDDenda = new InfoItem(intCounter++, "SWD Denda", this.mDataInfo.getRp_swd_denda());
				this.reportItems.add(itemRpSWDDenda);

				InfoItem itemRpAdminSTNK = new InfoItem(intCounter++, "Admin STNK", this.mDataInfo.getRp_admin_stnk());
				this.reportItems.add(itemRpAdminSTNK);

				InfoItem itemRpAdminTNKB = new InfoItem(intCounter++, "Admin TNKB", this.mDataInfo.getRp_admin_tnkb());
				this.reportItems.add(itemRpAdminTNKB);
			}

			// These amount rows are added for every "PASKA" type, including types not matched
			// above.
			InfoItem itemRpTag = new InfoItem(intCounter++, "Rp Tag", this.mDataInfo.getRp_tag());
			this.reportItems.add(itemRpTag);

			InfoItem itemRpAdmBank = new InfoItem(intCounter++, "Rp Admin Bank", this.mDataInfo.getRp_admin_bank());
			this.reportItems.add(itemRpAdmBank);

			InfoItem itemRpTotal = new InfoItem(intCounter++, "Rp Total", this.mDataInfo.getRp_total());
			this.reportItems.add(itemRpTotal);

			InfoItem itemRpFeeClient = new InfoItem(intCounter++, "Caskback/ Fee", this.mDataInfo.getRp_fee_client());
			this.reportItems.add(itemRpFeeClient);

			InfoItem itemPotongSaldo = new InfoItem(intCounter++, "Rp Potong Saldo", this.mDataInfo.getHpp_client());
			this.reportItems.add(itemPotongSaldo);

			InfoItem itemRpClient = new InfoItem(intCounter++, "Rp Admin loket", this.mDataInfo.getRp_admin_client());
			this.reportItems.add(itemRpClient);

			// The payable total is the counter admin fee plus Rp Total, summed by
			// StringUtils.addAmounts. With an admin fee of 2500 and a total of 100000, the row
			// shows 102500 in that helper's format.
			String totalPayment = StringUtils.addAmounts(this.mDataInfo.getRp_admin_client(), this.mDataInfo.getRp_total());
			InfoItem itemRpTotalPayment = new InfoItem(intCounter++, "Rp Total bayar", totalPayment);
			this.reportItems.add(itemRpTotalPayment);
		}
		else {

			// Only product 99503 shows name, tariff, power, kWh and token rows among non-"PASKA"
			// records.
			if (this.mDataInfo.getProduct_code().equals("99503")) {
				InfoItem itemName = new InfoItem(intCounter++, "Nama", this.mDataInfo.getSubscriber_name());
				this.reportItems.add(itemName);

				InfoItem itemTarif = new InfoItem(intCounter++, "Tarif", this.mDataInfo.getSubscriber_segmentation());
				this.reportItems.add(itemTarif);

				InfoItem itemDaya = new InfoItem(intCounter++, "Daya", this.mDataInfo.getPower_conscategory());
				this.reportItems.add(itemDaya);

				InfoItem itemKwh = new InfoItem(intCounter++, "Kwh", this.mDataInfo.getPower_purchase());
				this.reportItems.add(itemKwh);

				InfoItem itemTokenNumber = new InfoItem(intCounter++, "Token number", this.mDataInfo.getToken_number());
				this.reportItems.add(itemTokenNumber);
			}

			String nominal = this.mDataInfo.getNominal();

			// The nominal row is skipped when the value is empty or exactly "0".
			if (!StringUtils.isEmpty(nominal) && !"0".equals(nominal)) {
				InfoItem itemNominal = new InfoItem(intCounter++, "Nominal", this.mDataInfo.getNominal());
				this.reportItems.add(itemNominal);
			}

			InfoItem itemHPP = new InfoItem(intCounter++, "Harga", this.mDataInfo.getHpp_client());
			this.reportItems.add(itemHPP);

			InfoItem itemPrice = new InfoItem(intCounter++, "Harga jual", this.mDataInfo.getPrice_client());
			this.reportItems.add(itemPrice);

		}

		// An empty balance status is shown as "TIDAK POTONG SALDO" rather than as a blank value.
		String status_saldo = this.mDataInfo.getStatus_saldo();
		if (StringUtils.isEmpty(status_saldo))
			status_saldo = "TIDAK POTONG SALDO";

		InfoItem itemSaldo = new InfoItem(intCounter++, "Status saldo", status_saldo);
		this.reportItems.add(itemSaldo);

		InfoItem itemStatusTran = new InfoItem(intCounter++, "Status transaksi", this.mDataInfo.getStatus_payment());
		this.reportItems.add(itemStatusTran);

		InfoItem itemStatusInfo = new InfoItem(intCounter++, "Status info", this.mDataInfo.getStatus_information());
		this.reportItems.add(itemStatusInfo);

		InfoItem itemUpdateTime = new InfoItem(intCounter++, "Tanggal update", this.mDataInfo.getUpdated_date_str());
		this.reportItems.add(itemUpdateTime);

		// The last row is labelled "REF" for "PASKA" records and "SN" for all others, always with
		// the sn value.
		String strLabelMid = "SN";
		if (this.mDataInfo.getPrice_code().equals("PASKA")) {
			strLabelMid = "REF";
		}

		InfoItem itemSnMid = new InfoItem(intCounter++, strLabelMid, this.mDataInfo.getSn());
		this.reportItems.add(itemSnMid);
		/*
		 * change data to view
		 */
		super.clearListData();

		// After the inherited list is cleared above, rows are added in reportItems order, and
		// updateChangeListData then refreshes the view once for the whole batch.
		for (InfoItem item:this.reportItems)
			super.addItemListData(item);

		super.updateChangeListData();
	}

	@Override
	public void onExit(boolean session) {
		this.finish();
	}

	/**
	 * Opens the print preview by action name, limited to this app's package by setPackage. It
	 * sends the record as a one-element list under "reportprintlist", plus "datainfo" and
	 * "dataclient", so the receiving screen must read those keys. A failed launch becomes a long
	 * toast.
	 */
	public final void openPrintPreview(){
		try{
			ArrayList<TRXPaymentReport> listTemp = new ArrayList<>();
			listTemp.add(this.mDataInfo);
			
			Intent i = new Intent("com.alvalix.ppob.core.payment.PrintPreviewActivity");
			i.setPackage("com.alvalix.ppob");
			Bundle args = new Bundle();
			args.putSerializable("reportprintlist",listTemp);
			args.putSerializable("datainfo", this.mDataInfo);
			args.putSerializable("dataclient", this.clientData);
			i.putExtras(args);	
			this.startActivity(i);
		}
		catch(Exception e){
			UiMessages.showLongToast(this.getApplicationContext(), "Failed : " + e.getMessage());
		}
	}

	/**
	 * Only resolves the target: a path <strFileName>.pdf in the same cache folder used for images,
	 * turned into a FileProvider URI. The file is first written when savePdfAndShare opens that
	 * URI in "w" mode.
	 */
	public final void saveAndSharePdf(String strFileName) {
		try {
			String pdfFileName = strFileName + ".pdf";

			File documentDirectory = new File(this.getApplicationContext().getCacheDir(), "RE-PULSA");
			documentDirectory.mkdirs();

			File newFile = new File(documentDirectory, pdfFileName);

			final String authority = "com.alvalix.ppob.fileprovider";

			Uri contentUri = androidx.core.content.FileProvider.getUriForFile(this.getApplicationContext(), authority, newFile);

			savePdfAndShare(contentUri);
		} catch (Exception ex) {
			UiMessages.showLongToast(getApplicationContext(), "Failed : " + ex.getMessage());
		}
	}

	/**
	 * Asks for the price to print, prefilled from the record. For 99503 the field shows 2500 when
	 * hpp equals the client price, otherwise client price minus nominal. For other products it
	 * shows the client price, or, when hpp equals it, the nominal (hpp when the nominal is "0")
	 * plus 2000. For example, nominal 10000 gives 12000.
	 */
	public final void showPrintDialog(final String strMode) {
		View viewPrint = getLayoutInflater().inflate(R.layout.dialog_trxpayment_admin_loket_print_view, null);

		final TextView txtInfo = viewPrint.findViewById(R.id.textInfo);
		final TextView txtLabel = viewPrint.findViewById(R.id.labelInfo);
		final EditText edtNominal = viewPrint.findViewById(R.id.textNominal);

		String clientPrice = "";
		if ("99503".equals(this.mDataInfo.getProduct_code())) {
			txtInfo.setText(R.string.print_dialog_message_label_admin);
			txtLabel.setText(R.string.print_dialog_promt_admin_loket);

			if (this.mDataInfo.getHpp_client().equals(this.mDataInfo.getPrice_client()))
				clientPrice = "2500";
			else {
				clientPrice = StringUtils.subtractAmounts(this.mDataInfo.getPrice_client(), this.mDataInfo.getNominal());
				clientPrice = StringUtils.toPlainNumber(clientPrice);
			}
		}
		else {
			txtInfo.setText(R.string.print_dialog_message_label_hargajual);
			txtLabel.setText(R.string.print_dialog_promt_hargajual_loket);

			clientPrice = StringUtils.toPlainNumber(this.mDataInfo.getPrice_client());

			if (this.mDataInfo.getHpp_client().equals(this.mDataInfo.getPrice_client())) {
				String hpp_client = StringUtils.toPlainNumber(this.mDataInfo.getHpp_client());

				// A nominal of "0" means no face value, so the base price falls back to hpp.
				String hppTemp = "0".equals(this.mDataInfo.getNominal()) ? hpp_client : StringUtils.toPlainNumber(this.mDataInfo.getNominal());
				String strProfit = StringUtils.addAmounts(hppTemp, "2000");
				clientPrice = StringUtils.toPlainNumber(strProfit);
			}
		}

		edtNominal.setText(clientPrice);

		String strPrintTitle = getString(R.string.print_dialog_message_title_Pdf);
		String strPrintBtn = getString(R.string.action_cetak_pdf);

		// Any mode other than "image" keeps the PDF title and button text.
		if (strMode.equals("image")) {
			strPrintTitle = getString(R.string.print_dialog_message_title_Image);
			strPrintBtn = getString(R.string.action_cetak_Image);
		}

		final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

		builder.setTitle(strPrintTitle);
		builder.setIcon(R.drawable.ic_print);

		builder.setView(viewPrint);

		// Not cancelable, so only Batal or a valid print closes the dialog.
		builder.setCancelable(false);
		// The empty listener only creates the button; its real handler is set after show, so an
		// empty entry can keep the dialog open instead of the default dismiss-on-click.
		builder.setPositiveButton(strPrintBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		builder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final androidx.appcompat.app.AlertDialog dlgPrint = builder.create();
		dlgPrint.show();

		// getButton returns the button only once the dialog is shown, which is why show comes
		// first.
		Button btnPrint = dlgPrint.getButton(DialogInterface.BUTTON_POSITIVE);
		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String clientPrice = edtNominal.getText().toString();

				// An empty field shows an inline error and keeps the dialog open for another try.
				if (StringUtils.isEmpty(clientPrice)) {
					edtNominal.setError("Invalid Nominal");
					edtNominal.requestFocus();
					return;
				}

				// The entry is normalised to a plain number before rendering, then the dialog
				// closes. A mode other than "pdf" or "image" would just close it without output.
				String printNominal = StringUtils.toPlainNumber(clientPrice);

				dlgPrint.dismiss();;

				if (strMode.equals("pdf"))
					createPdf(printNominal);
				else if (strMode.equals("image"))
					createImage(printNominal);
			}
		});
	}
}
