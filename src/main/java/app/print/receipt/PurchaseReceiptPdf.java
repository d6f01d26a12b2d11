/*
 * Builds a one-page PDF purchase receipt, using the same inherited ReceiptPrinter canvas, paint
 * and cursor state as the payment receipt. createPdf stores the caller's price string, sizes the
 * page, then draws the title, body and footer in that order, and any exception yields null. PLN
 * gets a token layout with admin and total amounts; every other type gets an id, the product, a
 * nominal or info row, the price, the status and a serial number.
 */
package app.print.receipt;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.math.BigDecimal;

public class PurchaseReceiptPdf extends ReceiptPrinter {
    /**
     * Price string passed to createPdf; drawDetails parses it directly with BigDecimal, so it must
     * already be a plain decimal such as "1500", otherwise createPdf returns null.
     */
    public String nominal = "";

    public PurchaseReceiptPdf(Context context, ClientDroid droid, TRXPaymentReport report) {
        super(context, droid, report);
    }

    @Override
    public void printInfo() {
        // The footer is set before the base printInfo draws it.
        this.footer = "Struk bukti pembayaran";
        super.printInfo();
    }

    public PdfDocument createPdf(String nominal) throws Exception {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Stored before drawing because drawDetails reads this field rather than a
                // parameter.
                this.nominal = nominal;
                this.pdfDocument = new PdfDocument();
                PdfDocument.PageInfo pageInfo = this.createPageInfo();
                if (pageInfo == null) {
                    return null;
                }

                PdfDocument.Page page = this.pdfDocument.startPage(pageInfo);
                this.canvas = page.getCanvas();
                this.printMobile();
                this.drawDetails();
                this.printInfo();
                this.pdfDocument.finishPage(page);
            }
        } catch (Exception ex) {
            this.pdfDocument = null;
        }

        return this.pdfDocument;
    }

    @Override
    public void printMobile() {
        // The title suffix depends on product type: PLN appends the product name; DATA, TELP and
        // SMS get " PAKET "; the listed wallet types get " SALDO "; GAME gets " VOUCHER "; any
        // other type gets a single space, each followed by the type. A null product type throws
        // once it is not PLN, and createPdf then returns null.
        this.title = "Struk pembelian";
        StringBuilder builder;
        String productName;
        if ("PLN".equals(this.report.getProduct_type())) {
            builder = new StringBuilder();
            builder.append(this.title);
            builder.append(" ");
            productName = this.report.getProduct_name();
        } else if (!this.report.getProduct_type().equals("DATA") && !this.report.getProduct_type().equals("TELP") && !this.report.getProduct_type().equals("SMS")) {
            if (!this.report.getProduct_type().equals("GOJEK") && !this.report.getProduct_type().equals("GRAB") && !this.report.getProduct_type().equals("OVO") && !this.report.getProduct_type().equals("DANA") && !this.report.getProduct_type().equals("LINKAJA") && !this.report.getProduct_type().equals("SHOPEE") && !this.report.getProduct_type().equals("BUKALAPAK") && !this.report.getProduct_type().equals("ISAKU") && !this.report.getProduct_type().equals("KASPRO") && !this.report.getProduct_type().equals("MAXIM")) {
                if (this.report.getProduct_type().equals("GAME")) {
                    builder = new StringBuilder();
                    builder.append(this.title);
                    builder.append(" VOUCHER ");
                } else {
                    builder = new StringBuilder();
                    builder.append(this.title);
                    builder.append(" ");
                }

                productName = this.report.getProduct_type();
            } else {
                builder = new StringBuilder();
                builder.append(this.title);
                builder.append(" SALDO ");
                productName = this.report.getProduct_type();
            }
        } else {
            builder = new StringBuilder();
            builder.append(this.title);
            builder.append(" PAKET ");
            productName = this.report.getProduct_type();
        }

        builder.append(productName);
        this.title = builder.toString();
        super.printMobile();
    }

    public final PdfDocument.PageInfo createPageInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Page height follows the number of receipt lines
            int lines = "PLN".equals(this.report.getProduct_type()) ? 11 : 8;
            this.pageHeight = lines * 14 + 226 + 42;

            return (new PdfDocument.PageInfo.Builder(297, this.pageHeight, 1)).create();
        } else {
            return null;
        }
    }

    /**
     * For PLN the nominal counts as the admin fee and is added to the token amount, so token 20000
     * plus 1500 gives a total of 21500. For every other type the same value appears only as HARGA.
     */
    public final void drawDetails() {
        this.cursorY = 100;
        BigDecimal adminFee = new BigDecimal(this.nominal);
        String adminText = StringUtils.formatNumber(adminFee);
        String totalText;
        String tokenText;
        StringBuilder tariff;
        if ("PLN".equals(this.report.getProduct_type())) {
            this.drawField("IDPEL", this.report.getNomor_id(), this.paint);
            this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
            tariff = new StringBuilder();
            tariff.append(this.report.getSubscriber_segmentation());
            tariff.append("/");
            tariff.append(this.report.getPower_conscategory());
            this.drawField("TF/DY", tariff.toString(), this.paint);
            this.drawField("JML KWH", this.report.getPower_purchase(), this.paint);
            BigDecimal tokenAmount = new BigDecimal(StringUtils.toPlainNumber(this.report.getNominal()));
            tokenText = StringUtils.formatNumber(tokenAmount);
            totalText = StringUtils.formatNumber(tokenAmount.add(adminFee));
            this.drawAmount("RP TOKEN", tokenText, this.paint);
            this.drawAmount("RP ADMIN", adminText, this.paint);
            this.drawAmount("RP BAYAR", totalText, this.paint);
            this.drawLeft("", this.paint);
            this.drawCentered("STROOM/TOKEN", this.paint);
            // The token number is drawn with headerPaint, so it is set apart from the other rows.
            this.drawCentered(this.report.getToken_number(), this.headerPaint);
        } else {
            // The id label depends on type: GAME and ETOLL use NO ID, BANKTRANSFER uses NO REK,
            // and anything else uses NO HP.
            if (!this.report.getProduct_type().equals("GAME") && !this.report.getProduct_type().equals("ETOLL")) {
                if (this.report.getProduct_type().equals("BANKTRANSFER")) {
                    this.drawField("NO REK", this.report.getNomor_id(), this.paint);
                } else {
                    this.drawField("NO HP", this.report.getNomor_id(), this.paint);
                }
            } else {
                this.drawField("NO ID", this.report.getNomor_id(), this.paint);
            }

            this.drawField("PRODUK", this.report.getProduct_name(), this.paint);
            // Package and game types show the product info text; all other types show the report
            // nominal as a formatted amount.
            if (!this.report.getProduct_type().equals("DATA") && !this.report.getProduct_type().equals("TELP") && !this.report.getProduct_type().equals("SMS") && !this.report.getProduct_type().equals("GAME")) {
                this.drawAmount("NOMINAL", StringUtils.formatNumber(new BigDecimal(StringUtils.toPlainNumber(this.report.getNominal()))), this.paint);
            } else {
                this.drawField("INFO", this.report.getProduct_info(), this.paint);
            }

            this.drawAmount("HARGA", adminText, this.paint);
            this.drawField("STATUS", this.report.getStatus_information(), this.paint);
            this.drawField("SN", this.report.getSn(), this.paint);
        }

    }
}
