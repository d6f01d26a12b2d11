/*
 * Draws a bill-payment receipt for one TRXPaymentReport onto a white 297-pixel-wide ARGB bitmap,
 * choosing layout and content by the report's product type. render fixes the bitmap height and
 * label width in createBitmap, then draws in order: the title via printMobile, the body via
 * drawDetails, and the footer via printInfo. drawDetails first computes the admin fee and total
 * into rpAdmin and rpTotal. It then hands off to one per-type line method, which reads those two
 * fields. Any exception during rendering yields a null bitmap instead of a partial one.
 */
package app.print.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.math.BigDecimal;

public class BillReceipt extends ReceiptPrinter {
	
	public BillReceipt(Context context, ClientDroid clientDroid, TRXPaymentReport report) {
		super(context, clientDroid, report);
	}

	/**
	 * Formatted sum of the bank and client admin fees. It is empty until drawDetails fills it, so
	 * the add*Lines methods are only meaningful when called after that computation.
	 */
	public String rpAdmin = "";
	/**
	 * Formatted tag amount plus admin fee, shown as RP BAYAR. It is filled by drawDetails on the
	 * same terms as rpAdmin.
	 */
	public String rpTotal = "";
	
	/**
	 * createBitmap must run first because it sets pageHeight and, for some types, labelWidth,
	 * which the later drawing steps rely on. The title, details and footer are then drawn in that
	 * order on the shared canvas.
	 */
	public Bitmap render() throws Exception {
		try {
			bitmap = createBitmap();
			if (bitmap != null) {
				canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);

				printMobile();
				drawDetails();
				printInfo();
			}
		} catch (Exception e) {
			// Every Exception, including a parse failure on an amount, participant count or
			// unknown field, is swallowed here. The caller therefore sees null rather than a
			// thrown error.
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Chooses a line budget per product type and turns it into a page height. Types not listed,
	 * and PLN codes other than 99501, keep the default 15 lines.
	 */
	public final Bitmap createBitmap() {
		int lines = 15; // Default 15 baris.
		if ("PLN".equals(report.getProduct_type())) {
			if (report.getProduct_code().equals("99501")) {
				lines = 16; 
			} else if (report.getProduct_code().equals("99504")) {
				
			}			
		} else if ("PDAM".equals(report.getProduct_type()) || "TELKOM".equals(report.getProduct_type()) || "TELCO".equals(report.getProduct_type())) {
			// default
		} else if ("BPJS".equals(report.getProduct_type())) {
			// Throws NumberFormatException for a non-numeric participant count; render turns that
			// into a null bitmap. With 3 participants the budget becomes 15 + 3 = 18 lines, while
			// a single participant keeps 15.
			int peserta = Integer.parseInt(report.getJumlah_peserta());
			if (peserta > 1) {
				lines += peserta; // ditambah jumlah peserta apabila lebih dari satu orang
			}
		} else if ("FINANCE".equals(report.getProduct_type())) {
			// A wider label column is set for FINANCE, here and for PAJAK below. It is assigned
			// before any field is drawn so that every row of the receipt uses the same alignment.
			labelWidth = 81;
			lines = 20; // default 15
			if (report.getProduct_code().equals("86030")) {
				lines = 15;
			}
		} else if ("WIFI".equals(report.getProduct_type()) || "TV".equals(report.getProduct_type()) || "PGN".equals(report.getProduct_type()) || "GAS".equals(report.getProduct_type())) {
			// default
		} else if ("PAJAK".equals(report.getProduct_type())) {
			lines = 19;
			labelWidth = 81;
		} else if ("ESAMSAT".equals(report.getProduct_type())) {
			
		}
		
		// Each body line takes 14 pixels on top of a fixed 268 pixels for header and footer. For
		// example, 15 lines give 210 + 268 = 478, FINANCE with 20 lines gives 548, and PAJAK with
		// 19 lines gives 534.
		pageHeight = lines * 14 + 226 + 42;
		
		return Bitmap.createBitmap(297, pageHeight, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * Computes the shared amounts first, then dispatches on product type to the method that draws
	 * the body. An unlisted type draws no body, only the title and footer.
	 */
	public final void drawDetails() {
		// Body drawing starts at y = 100, below the area used by the title block.
		cursorY = 100;
		
		
		String adminBank = StringUtils.toPlainNumber(report.getRp_admin_bank());
		BigDecimal bdAdminBank = new BigDecimal(adminBank);
		String adminClient = StringUtils.toPlainNumber(report.getRp_admin_client());
		BigDecimal bdAdminClient = new BigDecimal(adminClient);
		// For example, a bank admin fee of 2500 plus a client admin fee of 1000 gives 3500.
		// Amounts go through toPlainNumber before BigDecimal parsing, and anything BigDecimal
		// still rejects makes render return null.
		BigDecimal admin = bdAdminBank.add(bdAdminClient);
		rpAdmin = StringUtils.formatNumber(admin);
		
		String nominal = StringUtils.toPlainNumber(report.getRp_tag());
		BigDecimal bdNominal = new BigDecimal(nominal);
		// The total is the tag amount plus the combined admin fee only. With a tag of 100000 and
		// an admin fee of 3500, rpTotal becomes the formatted 103500.
		BigDecimal total = bdNominal.add(admin);
		rpTotal = StringUtils.formatNumber(total);
		
		if ("PLN".equals(report.getProduct_type())) {
			addPlnLines();
		} else if ("PDAM".equals(report.getProduct_type())) {
			addPdamLines();
		} else if ("TELKOM".equals(report.getProduct_type())) {
			addTelkomLines();
		} else if ("TELCO".equals(report.getProduct_type())) {
			addTelcoLines();
		} else if ("BPJS".equals(report.getProduct_type())) {
			addBpjsLines();
		} else if ("FINANCE".equals(report.getProduct_type())) {
			addFinanceLines();
		} else if ("WIFI".equals(report.getProduct_type())) {
			addWifiLines();
		} else if ("TV".equals(report.getProduct_type())) {
			addTvLines();
		} else if ("PGN".equals(report.getProduct_type()) || "GAS".equals(report.getProduct_type())) {
			addGasLines();
		} else if ("PAJAK".equals(report.getProduct_type())) {
			addTaxLines();
		} else if ("ESAMSAT".equals(report.getProduct_type())) {
			addEsamsatLines();
		}
	}
	
	public final void addPlnLines() {
		// Only product codes 99501 and 99504 have a layout. Any other PLN code returns before
		// drawing anything, leaving a blank body under the title.
		if (report.getProduct_code().equals("99501")) {
			drawField("IDPEL", report.getNomor_id(), paint);
			drawField("NAMA", report.getSubscriber_name(), paint);
			drawField("TF/DY", report.getSubscriber_segmentation() + "/" + report.getPower_conscategory(), paint);
			drawField("ST MTR", report.getSt_meter(), paint);
			drawField("BL/TH", compactRange(report.getBlth_tag()), paint);
			drawField("REF", report.getNo_refnum(), paint);
		
		} else if (report.getProduct_code().equals("99504")) {
			drawField("TAGIHAN", report.getProduct_info(), paint);
			drawField("NAMA", report.getSubscriber_name(), paint);
			drawField("IDPEL", report.getNomor_id(), paint);
			drawField("TGL REG", report.getTgl_registrasi(), paint);
			drawField("REF", report.getNo_refnum(), paint);
		} else {
			return;
		}
		
		drawLeft("", paint);
		drawCentered("PLN menyatakan struk ini sebagai", paint);
		drawCentered("bukti pembayaran yang sah", paint);
		drawLeft("", paint);

		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);	
		
		drawLeft("", paint);
		drawCentered("Informasi Hub Call Center : 123", paint);
		drawCentered("Atau Hubungi PLN terdekat", paint);
	}
	
	public final void addPdamLines() {
		drawCentered(report.getProduct_name(), paint);
		
		drawLeft("", paint);
		drawField("CUST. ID", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("ST. MTR", report.getSt_meter(), paint);
		drawField("BL/TH", compactRange(report.getBlth_tag()), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawCentered("PDAM menyatakan struk ini sebagai", paint);
		drawCentered("bukti pembayaran yang sah", paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);	
		
		drawLeft("", paint);
	}
	
	public final void addTelkomLines() {
		drawField("NOPEL", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("BL/TH", compactRange(report.getBlth_tag()), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addTelcoLines() {
		drawField("OPERATOR", report.getProduct_name(), paint);
		drawField("NO HP", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("PERIODE", report.getPeriode(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addBpjsLines() {
		drawField("TAGIHAN", report.getProduct_info(), paint);
		drawField("CUST. ID", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("JML. BLN", report.getJumlah_bulan(), paint);
		drawField("PESERTA", report.getJumlah_peserta(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
				
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawLeft("DETAIL PESERTA INFO", paint);
		
		// Entries are separated by '#', and each one is redrawn with a '#' prefix. For example,
		// "A#B" prints "#A" and "#B", while a leading '#' in "#A#B" produces an empty first entry
		// that prints as a lone "#".
		String[] info_peserta = report.getInfo_peserta().split("#");
		for (int i=0; i < info_peserta.length; i++) {
			drawLeft("#" + info_peserta[i], paint);
		}
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addFinanceLines() {
		// Code 86030 shows a short field list with only tag and admin amounts. Other finance
		// products show the company name and a full instalment breakdown. Both branches then share
		// the RP BAYAR line and the closing note.
		if (report.getProduct_code().equals("86030")) {
			drawField("CUST. ID", report.getNomor_id(), paint);
			drawField("NAMA", report.getSubscriber_name(), paint);
			drawField("JATUH TEMPO", report.getJatuh_tempo(), paint);
			drawField("ANGSURAN KE", report.getAngsuran_ke(), paint);
			drawField("REF", report.getNo_refnum(), paint);
			
			drawLeft("", paint);
			drawAmount("RP TAG", report.getRp_tag(), paint);
			drawAmount("RP ADMIN", rpAdmin, paint);
		} else { // Finance lainnya
			drawCentered(report.getNama_pt().toUpperCase(), paint);
		
			drawLeft("", paint);
			drawField("CUST. ID", report.getNomor_id(), paint);
			drawField("NAMA", report.getSubscriber_name(), paint);
			drawField("NOPOL", report.getNo_pol(), paint);
			drawField("ANGS. KE", report.getAngsuran_ke(), paint);
			drawField("SISA TENOR", report.getSisa_tenor(), paint);
			drawField("JATUH TEMPO", report.getJatuh_tempo(), paint);
			drawField("REF", report.getNo_refnum(), paint);
			
			drawLeft("", paint);
			drawAmount("RP SISA ANGS", report.getRp_sisa_angsuran(), paint);
			drawAmount("RP ANGSURAN", report.getRp_angsuran(), paint);
			drawAmount("RP DENDA", report.getRp_denda(), paint);
			drawAmount("RP LAIN", report.getRp_lain(), paint);
			drawAmount("RP ADMIN", rpAdmin, paint);
			drawAmount("RP TOTAL TAG", report.getRp_tag(), paint);	
		}
		
		// The total drawn here is rpTotal (tag plus admin), not the sum of the breakdown amounts
		// listed above it.
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addWifiLines() {
		drawField("CUST. ID", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("PERIODE", report.getPeriode(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addTvLines() {
		drawField("CUST. ID", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("PERIODE", report.getPeriode(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addGasLines() {
		drawField("CUST. ID", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		// The raw billing period string is printed here without passing through compactRange,
		// unlike the PLN, PDAM and TELKOM layouts.
		drawField("PERIODE", report.getBlth_tag(), paint);
		
		// The meter reading row is printed with a single-space value, so the label appears with no
		// reading beside it.
		drawField("ST. MTR", " ", paint);
		drawField("VOLUME", report.getPower_purchase(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addTaxLines() {
		drawField("NOP", report.getNomor_id(), paint);
		drawField("NAMA NOP", report.getSubscriber_name(), paint);
		drawField("THN PAJAK", report.getPeriode(), paint);
		drawField("LOKASI", report.getAlamat(), paint);
		drawField("KELURAHAN", report.getKelurahan(), paint);
		drawField("KECAMATAN", report.getKecamatan(), paint);
		drawField("KAB./KOTA", report.getPemda(), paint);
		drawField("LUAS TANAH", report.getLuas_tanah(), paint);
		drawField("LUAS GEDUNG", report.getLuas_gedung(), paint);
		drawField("JATUH TEMPO", report.getJatuh_tempo(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
		drawAmount("RP TAG", report.getRp_tag(), paint);
		BigDecimal rpDenda = new BigDecimal(StringUtils.toPlainNumber(report.getRp_denda()));
		// A negative penalty is printed under the RP POTONGAN label, while zero or a positive
		// value uses RP DENDA. The raw string is displayed either way, and the sign only picks the
		// label.
		if (rpDenda.compareTo(BigDecimal.ZERO) < 0) {
			drawAmount("RP POTONGAN", report.getRp_denda(), paint);
		} else {
			drawAmount("RP DENDA", report.getRp_denda(), paint);
		}
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	public final void addEsamsatLines() {
		drawField("CUST. ID", report.getNomor_id(), paint);
		drawField("NAMA", report.getSubscriber_name(), paint);
		drawField("REF", report.getNo_refnum(), paint);
		
		drawLeft("", paint);
				
		drawAmount("RP TAG", report.getRp_tag(), paint);
		drawAmount("RP ADMIN", rpAdmin, paint);
		drawAmount("RP BAYAR", rpTotal, paint);
		
		drawLeft("", paint);
		drawCentered("Mohon struk ini disimpan sebagai", paint);
		drawCentered("Bukti pembayaran yang sah", paint);
	}
	
	@Override
	public void printInfo() {
		// The footer text is set before delegating, so the inherited footer drawing uses it.
		footer = "...";
		super.printInfo();
	}
	
	@Override
	public void printMobile() {
		title = "Struk pembayaran";
		// PLN and PDAM titles append the product type, and every other type appends the product
		// name. The title must be assigned before super.printMobile draws it.
		if ("PLN".equals(report.getProduct_type()) || "PDAM".equals(report.getProduct_type()) ) {
			title += " " + report.getProduct_type();
		} else {
			title += " " + report.getProduct_name();
		}
		super.printMobile();
	}
	
}
