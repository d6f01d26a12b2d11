/*
 * Draws a purchase receipt for prepaid products onto a white 297-pixel-wide bitmap. The caller
 * passes the price string to renderWithNominal. PLN token purchases show kWh, token amount, admin
 * fee, total and the token number. Other types show an ID, product, nominal or info, price, status
 * and serial number, with the ID label and title prefix chosen by product type.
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

public class PurchaseReceipt extends ReceiptPrinter {
	
	public PurchaseReceipt(Context context, ClientDroid clientDroid, TRXPaymentReport report) {
		super(context, clientDroid, report);
	}

	/**
	 * Price string supplied to renderWithNominal and used by addLines. It is parsed directly with
	 * BigDecimal, without toPlainNumber, so it must already be a plain decimal number.
	 */
	public String nominal = "";
	
	/**
	 * Stores the price before drawing because addLines reads it from the field. Any exception,
	 * such as a non-numeric price or a null product type, yields a null bitmap.
	 */
	public Bitmap renderWithNominal(String nominal) throws Exception {
		try {
			this.nominal = nominal;
			
			bitmap = createBitmap();
			if (bitmap != null) {
				canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);

				printMobile();
				addLines();
				printInfo();
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
	
	public final Bitmap createBitmap() {
		int lines = 8; // Layout mengikuti standar
		if ("PLN".equals(report.getProduct_type())) {
			lines = 11; // Layout khusus untuk PLN Prepaid
		} 
		
		// The same 14-pixel-per-line formula as bill receipts applies: 8 lines give 380 pixels and
		// PLN's 11 lines give 422.
		pageHeight = lines * 14 + 226 + 42;
		
		return Bitmap.createBitmap(297, pageHeight, Bitmap.Config.ARGB_8888);
	}
	
	public final void addLines() {
		cursorY = 100;
		// For PLN the price acts as the admin fee added to the token amount. For other types it is
		// shown as HARGA.
		BigDecimal bdNominal = new BigDecimal(nominal);
		String strNominal = StringUtils.formatNumber(bdNominal);
		if ("PLN".equals(report.getProduct_type())) {
			drawField("IDPEL", report.getNomor_id(), paint);
			drawField("NAMA", report.getSubscriber_name(), paint);
			drawField("TF/DY", report.getSubscriber_segmentation() + "/" + report.getPower_conscategory(), paint);
			drawField("JML KWH", report.getPower_purchase(), paint);
			
			String rp_tag = StringUtils.toPlainNumber(report.getNominal());
			BigDecimal bdRp_tag = new BigDecimal(rp_tag);
			String strRp_tag = StringUtils.formatNumber(bdRp_tag);
			// For example, a token amount of 50000 with a price of 2500 gives RP BAYAR 52500.
			BigDecimal total = bdRp_tag.add(bdNominal);
			String strTotal = StringUtils.formatNumber(total);
			
			drawAmount("RP TOKEN", strRp_tag, paint);
			drawAmount("RP ADMIN", strNominal, paint);
			drawAmount("RP BAYAR", strTotal, paint);
			
			drawLeft("", paint);
			drawCentered("STROOM/TOKEN", paint);
			// The token number is drawn with headerPaint rather than paint.
			drawCentered(report.getToken_number(), headerPaint);
		} else {
			String value = "";
			// The first row is labelled NO ID for GAME and ETOLL, NO REK for BANKTRANSFER, and NO
			// HP for every other type, always with the report's ID value.
			if (report.getProduct_type().equals("GAME") || report.getProduct_type().equals("ETOLL")) {
				value = report.getNomor_id();
				drawField("NO ID", value, paint);
			} else if (report.getProduct_type().equals("BANKTRANSFER")) {
				value = report.getNomor_id();
				drawField("NO REK", value, paint);
			} else {
				value = report.getNomor_id();
				drawField("NO HP", value, paint);
			}
			
			drawField("PRODUK", report.getProduct_name(), paint);
			// Package-style types show the product info text. All others show the face value
			// parsed from the report's nominal.
			if (report.getProduct_type().equals("DATA") || report.getProduct_type().equals("TELP") || report.getProduct_type().equals("SMS")
					|| report.getProduct_type().equals("GAME")) {
				value = report.getProduct_info();
				drawField("INFO", value, paint);
			} else {
				String rp_tag = StringUtils.toPlainNumber(report.getNominal());
				BigDecimal bdRp_tag = new BigDecimal(rp_tag);
				value = StringUtils.formatNumber(bdRp_tag);
				drawAmount("NOMINAL", value, paint);
			}
			drawAmount("HARGA", strNominal, paint);
			drawField("STATUS", report.getStatus_information(), paint);
			drawField("SN", report.getSn(), paint);
		}
	}
	
	@Override
	public void printInfo() {
		footer = "Struk bukti pembayaran";
		super.printInfo();
	}
	
	@Override
	public void printMobile() {
		title = "Struk pembelian";
		if ("PLN".equals(report.getProduct_type())) {
			title += " " + report.getProduct_name();
		} else {
			// The title prefix depends on the product type: PAKET for DATA, TELP and SMS, SALDO
			// for the listed wallet types, and VOUCHER for GAME. Any other type is appended on its
			// own, and PLN appends the product name instead.
			if (report.getProduct_type().equals("DATA") || report.getProduct_type().equals("TELP") || report.getProduct_type().equals("SMS")) {
				title += " PAKET "+report.getProduct_type();
			} else if (report.getProduct_type().equals("GOJEK") || report.getProduct_type().equals("GRAB") || report.getProduct_type().equals("OVO") || report.getProduct_type().equals("DANA")
					|| report.getProduct_type().equals("LINKAJA") || report.getProduct_type().equals("SHOPEE") || report.getProduct_type().equals("BUKALAPAK") || report.getProduct_type().equals("ISAKU") || report.getProduct_type().equals("KASPRO") || report.getProduct_type().equals("MAXIM")) {
				title += " SALDO "+report.getProduct_type();
			} else if (report.getProduct_type().equals("GAME")) {
				title += " VOUCHER "+report.getProduct_type();
			} else {
				title += " " + report.getProduct_type();
			}
		}
		super.printMobile();
	}
	
}
