/*
 * Builds a one-page PDF payment receipt from a TRXPaymentReport, using the drawing helpers and
 * shared state inherited from ReceiptPrinter (canvas, paint, cursorY, title, footer, labelWidth,
 * pageHeight, pdfDocument). createPdf first sizes the page from the product type, then draws the
 * title, the product-specific body and the footer onto one page's canvas, in that order.
 * drawDetails first computes the admin and total amounts into adminText and totalText, then picks
 * one layout method by product type, and each layout reads those two fields. Any exception while
 * building yields null instead of a document.
 */
package app.print.receipt;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.math.BigDecimal;

public class PaymentReceiptPdf extends ReceiptPrinter {

    /**
     * Formatted sum of the bank and client admin fees, set by drawDetails before any layout method
     * runs, so it stays empty until then.
     */
    public String adminText = "";
    /**
     * Formatted admin fees plus the bill amount (rp_tag), also set by drawDetails; for example
     * admin 3000 and bill 100000 give 103000 before formatting.
     */
    public String totalText = "";

    public PaymentReceiptPdf(Context context, ClientDroid droid, TRXPaymentReport report) {
        super(context, droid, report);
    }

    @Override
    public void printInfo() {
        // The footer is set before the base printInfo runs, so the inherited footer drawing uses
        // this text.
        this.footer = "...";
        super.printInfo();
    }

    @Override
    public void printMobile() {
        // The title is reset on each call, so the product name is appended to a fresh base and
        // never piles up across repeated calls.
        this.title = "Struk pembayaran";
        StringBuilder builder;
        String productName;
        // PLN and PDAM receipts name the product type, giving "Struk pembayaran PLN", while every
        // other type names the product itself.
        if (!"PLN".equals(this.report.getProduct_type()) && !"PDAM".equals(this.report.getProduct_type())) {
            builder = new StringBuilder();
            builder.append(this.title);
            builder.append(" ");
            productName = this.report.getProduct_name();
        } else {
            builder = new StringBuilder();
            builder.append(this.title);
            builder.append(" ");
            productName = this.report.getProduct_type();
        }

        builder.append(productName);
        this.title = builder.toString();
        // The base method draws the title that was just assembled, so it must run after title is
        // set.
        super.printMobile();
    }

    /**
     * createPageInfo must come first because it sets pageHeight and, for FINANCE and PAJAK,
     * labelWidth, which the later drawing uses; the drawing calls need the canvas taken from the
     * started page. Below KitKat the pdfDocument field is returned untouched.
     */
    public PdfDocument createPdf() throws Exception {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.pdfDocument = new PdfDocument();
                PdfDocument.PageInfo pageInfo = this.createPageInfo();
                // Null page info ends the build before any page is started.
                if (pageInfo == null) {
                    return null;
                }

                PdfDocument.Page page = this.pdfDocument.startPage(pageInfo);
                this.canvas = page.getCanvas();
                // The title, product body and footer are drawn in this order; drawDetails sets
                // cursorY to 100 itself, so the body starts there regardless of where the title
                // ended.
                this.printMobile();
                this.drawDetails();
                this.printInfo();
                this.pdfDocument.finishPage(page);
            }
        } catch (Exception ex) {
            // Any failure, such as a non-numeric amount or participant count, discards the partly
            // built document so the caller gets null rather than a half-drawn page.
            this.pdfDocument = null;
        }
        return this.pdfDocument;
    }

    /**
     * Gives each product type a count of receipt lines, which sets the page height, and sets
     * labelWidth for FINANCE and PAJAK as a side effect, so it must run before any drawing. Types
     * not listed here, such as ESAMSAT, fall to 15 lines.
     */
    public final PdfDocument.PageInfo createPageInfo() {
        // Page height follows the number of receipt lines of the product type
        int lines;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ("PLN".equals(this.report.getProduct_type())) {
                // Code 99501 gets 16 lines, matching its body: five fields plus REF, three blank
                // rows, three amounts and four statement lines. Every other PLN code gets 15.
                if (this.report.getProduct_code().equals("99501")) {
                    lines = 16;
                } else {
                    lines = 15;
                }
            } else if (!"PDAM".equals(this.report.getProduct_type()) && !"TELKOM".equals(this.report.getProduct_type()) && !"TELCO".equals(this.report.getProduct_type())) {
                if ("BPJS".equals(this.report.getProduct_type())) {
                    // The participant count is parsed as an int, so a non-numeric value throws
                    // NumberFormatException and createPdf returns null. For example, 3
                    // participants give 18 lines, while a count of 1 or less gives the base 15.
                    int participants = Integer.parseInt(this.report.getJumlah_peserta());
                    if (participants > 1) {
                        participants += 15;
                    } else {
                        participants = 15;
                    }

                    lines = participants;
                } else if ("FINANCE".equals(this.report.getProduct_type())) {
                    // FINANCE widens the labels; code 86030 draws the shorter layout in
                    // drawFinanceDetails and so takes only 15 of the 20 lines.
                    this.labelWidth = 81;
                    lines = 20;
                    if (this.report.getProduct_code().equals("86030")) {
                        lines = 15;
                    }
                } else if (!"WIFI".equals(this.report.getProduct_type()) && !"TV".equals(this.report.getProduct_type()) && !"PGN".equals(this.report.getProduct_type()) && !"GAS".equals(this.report.getProduct_type())) {
                    if ("PAJAK".equals(this.report.getProduct_type())) {
                        // PAJAK widens the labels and takes 19 lines, matching drawTaxDetails:
                        // eleven fields, four amounts, two blank rows and two closing lines.
                        this.labelWidth = 81;
                        lines = 19;
                    } else {
                        lines = 15;
                    }
                } else {
                    lines = 15;
                }
            } else {
                lines = 15;
            }

            // Each line takes 14 units on top of a fixed 268 (226 + 42); for example 16 lines give
            // 16 * 14 + 268 = 492.
            this.pageHeight = lines * 14 + 226 + 42;

            // The page is 297 units wide, numbered 1, with the computed height.
            return (new PdfDocument.PageInfo.Builder(297, this.pageHeight, 1)).create();
        } else {
            return null;
        }

    }

    /**
     * Reads adminText and totalText, which drawDetails must already have set, and draws one row
     * per participant after the amounts.
     */
    public final void drawBpjsDetails() {
        this.drawField("TAGIHAN", this.report.getProduct_info(), this.paint);
        this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("JML. BLN", this.report.getJumlah_bulan(), this.paint);
        this.drawField("PESERTA", this.report.getJumlah_peserta(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawLeft("DETAIL PESERTA INFO", this.paint);
        // Participant info is split on '#', and each piece is drawn with a leading '#', so "A#B"
        // gives the rows "#A" and "#B". String.split drops trailing empty pieces, and text without
        // '#' gives a single row.
        String[] participants = this.report.getInfo_peserta().split("#");

        for (int i = 0; i < participants.length; ++i) {
            StringBuilder line = new StringBuilder();
            line.append("#");
            line.append(participants[i]);
            this.drawLeft(line.toString(), this.paint);
        }

        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    /**
     * The shortest generic layout: three identity fields, then the shared amount block and the
     * closing lines.
     */
    public final void drawEsamsatDetails() {
        this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    public final void drawFinanceDetails() {
        // Code 86030 draws a due-date and installment layout; every other finance code draws the
        // company name and a full installment breakdown. Both branches end with the shared RP
        // BAYAR row below.
        if (this.report.getProduct_code().equals("86030")) {
            this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
            this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
            this.drawField("JATUH TEMPO", this.report.getJatuh_tempo(), this.paint);
            this.drawField("ANGSURAN KE", this.report.getAngsuran_ke(), this.paint);
            this.drawField("REF", this.report.getNo_refnum(), this.paint);
            this.drawLeft("", this.paint);
            this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
            this.drawAmount("RP ADMIN", this.adminText, this.paint);
        } else {
            // The company name is upper-cased as a heading; a null name throws here, and createPdf
            // then returns null.
            this.drawCentered(this.report.getNama_pt().toUpperCase(), this.paint);
            this.drawLeft("", this.paint);
            this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
            this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
            this.drawField("NOPOL", this.report.getNo_pol(), this.paint);
            this.drawField("ANGS. KE", this.report.getAngsuran_ke(), this.paint);
            this.drawField("SISA TENOR", this.report.getSisa_tenor(), this.paint);
            this.drawField("JATUH TEMPO", this.report.getJatuh_tempo(), this.paint);
            this.drawField("REF", this.report.getNo_refnum(), this.paint);
            this.drawLeft("", this.paint);
            this.drawAmount("RP SISA ANGS", this.report.getRp_sisa_angsuran(), this.paint);
            this.drawAmount("RP ANGSURAN", this.report.getRp_angsuran(), this.paint);
            this.drawAmount("RP DENDA", this.report.getRp_denda(), this.paint);
            this.drawAmount("RP LAIN", this.report.getRp_lain(), this.paint);
            this.drawAmount("RP ADMIN", this.adminText, this.paint);
            // In this branch the bill amount appears as the total bill, after the breakdown rows.
            this.drawAmount("RP TOTAL TAG", this.report.getRp_tag(), this.paint);
        }

        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    public final void drawGasDetails() {
        this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("PERIODE", this.report.getBlth_tag(), this.paint);
        // Meter position is printed as a single space, not as a report value.
        this.drawField("ST. MTR", " ", this.paint);
        // Volume is taken from the power_purchase report field.
        this.drawField("VOLUME", this.report.getPower_purchase(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    public final void drawTaxDetails() {
        this.drawField("NOP", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA NOP", this.report.getSubscriber_name(), this.paint);
        this.drawField("THN PAJAK", this.report.getPeriode(), this.paint);
        this.drawField("LOKASI", this.report.getAlamat(), this.paint);
        this.drawField("KELURAHAN", this.report.getKelurahan(), this.paint);
        this.drawField("KECAMATAN", this.report.getKecamatan(), this.paint);
        this.drawField("KAB./KOTA", this.report.getPemda(), this.paint);
        this.drawField("LUAS TANAH", this.report.getLuas_tanah(), this.paint);
        this.drawField("LUAS GEDUNG", this.report.getLuas_gedung(), this.paint);
        this.drawField("JATUH TEMPO", this.report.getJatuh_tempo(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        // A negative penalty is shown as a discount
        if ((new BigDecimal(StringUtils.toPlainNumber(this.report.getRp_denda()))).compareTo(BigDecimal.ZERO) < 0) {
            this.drawAmount("RP POTONGAN", this.report.getRp_denda(), this.paint);
        } else {
            this.drawAmount("RP DENDA", this.report.getRp_denda(), this.paint);
        }

        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    public final void drawPdamDetails() {
        // PDAM puts the product name first as a heading and places the validity statement before
        // the amounts, unlike the generic layouts.
        this.drawCentered(this.report.getProduct_name(), this.paint);
        this.drawLeft("", this.paint);
        this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("ST. MTR", this.report.getSt_meter(), this.paint);
        // Billing periods are shortened with the inherited compactRange before printing.
        this.drawField("BL/TH", this.compactRange(this.report.getBlth_tag()), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("PDAM menyatakan struk ini sebagai", this.paint);
        this.drawCentered("bukti pembayaran yang sah", this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
    }

    public final void drawPlnDetails() {
        if (this.report.getProduct_code().equals("99501")) {
            this.drawField("IDPEL", this.report.getNomor_id(), this.paint);
            this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
            // Segmentation and power category are joined with a slash, so values "A" and "B" print
            // as "A/B".
            StringBuilder tariff = new StringBuilder();
            tariff.append(this.report.getSubscriber_segmentation());
            tariff.append("/");
            tariff.append(this.report.getPower_conscategory());
            this.drawField("TF/DY", tariff.toString(), this.paint);
            this.drawField("ST MTR", this.report.getSt_meter(), this.paint);
            this.drawField("BL/TH", this.compactRange(this.report.getBlth_tag()), this.paint);
        } else {
            // Any PLN code other than 99501 and 99504 returns here with no body drawn, not even
            // amounts, leaving only the title and footer.
            if (!this.report.getProduct_code().equals("99504")) {
                return;
            }

            this.drawField("TAGIHAN", this.report.getProduct_info(), this.paint);
            this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
            this.drawField("IDPEL", this.report.getNomor_id(), this.paint);
            this.drawField("TGL REG", this.report.getTgl_registrasi(), this.paint);
        }

        // Both handled codes share the reference, the statement, the amount block and the
        // call-center lines.
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("PLN menyatakan struk ini sebagai", this.paint);
        this.drawCentered("bukti pembayaran yang sah", this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Informasi Hub Call Center : 123", this.paint);
        this.drawCentered("Atau Hubungi PLN terdekat", this.paint);
    }

    public final void drawTelcoDetails() {
        // The operator row shows the product name, and NO HP shows the customer id.
        this.drawField("OPERATOR", this.report.getProduct_name(), this.paint);
        this.drawField("NO HP", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("PERIODE", this.report.getPeriode(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    public final void drawTelkomDetails() {
        // Billing periods pass through compactRange, as in the PDAM and PLN layouts.
        this.drawField("NOPEL", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("BL/TH", this.compactRange(this.report.getBlth_tag()), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    /**
     * Draws the same rows as drawWifiDetails under its own product type.
     */
    public final void drawTvDetails() {
        this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("PERIODE", this.report.getPeriode(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    public final void drawWifiDetails() {
        this.drawField("CUST. ID", this.report.getNomor_id(), this.paint);
        this.drawField("NAMA", this.report.getSubscriber_name(), this.paint);
        this.drawField("PERIODE", this.report.getPeriode(), this.paint);
        this.drawField("REF", this.report.getNo_refnum(), this.paint);
        this.drawLeft("", this.paint);
        this.drawAmount("RP TAG", this.report.getRp_tag(), this.paint);
        this.drawAmount("RP ADMIN", this.adminText, this.paint);
        this.drawAmount("RP BAYAR", this.totalText, this.paint);
        this.drawLeft("", this.paint);
        this.drawCentered("Mohon struk ini disimpan sebagai", this.paint);
        this.drawCentered("Bukti pembayaran yang sah", this.paint);
    }

    /**
     * Resets the vertical cursor so every body starts at y = 100, computes the amounts that all
     * layouts share, then picks one layout by product type. For example, bank admin 2500 and
     * client admin 500 give admin 3000, and with a bill of 100000 the total is 103000. An amount
     * that cannot be parsed makes the BigDecimal constructor throw, and createPdf catches it.
     */
    public final void drawDetails() {
        this.cursorY = 100;
        BigDecimal adminBank = new BigDecimal(StringUtils.toPlainNumber(this.report.getRp_admin_bank()));
        BigDecimal amount = adminBank.add(new BigDecimal(StringUtils.toPlainNumber(this.report.getRp_admin_client())));
        this.adminText = StringUtils.formatNumber(amount);
        amount = amount.add(new BigDecimal(StringUtils.toPlainNumber(this.report.getRp_tag())));
        this.totalText = StringUtils.formatNumber(amount);
        if ("PLN".equals(this.report.getProduct_type())) {
            this.drawPlnDetails();
        } else if ("PDAM".equals(this.report.getProduct_type())) {
            this.drawPdamDetails();
        } else if ("TELKOM".equals(this.report.getProduct_type())) {
            this.drawTelkomDetails();
        } else if ("TELCO".equals(this.report.getProduct_type())) {
            this.drawTelcoDetails();
        } else if ("BPJS".equals(this.report.getProduct_type())) {
            this.drawBpjsDetails();
        } else if ("FINANCE".equals(this.report.getProduct_type())) {
            this.drawFinanceDetails();
        } else if ("WIFI".equals(this.report.getProduct_type())) {
            this.drawWifiDetails();
        } else if ("TV".equals(this.report.getProduct_type())) {
            this.drawTvDetails();
        } else if (!"PGN".equals(this.report.getProduct_type()) && !"GAS".equals(this.report.getProduct_type())) {
            if ("PAJAK".equals(this.report.getProduct_type())) {
                this.drawTaxDetails();
            } else if ("ESAMSAT".equals(this.report.getProduct_type())) {
                this.drawEsamsatDetails();
            }
        } else {
            this.drawGasDetails();
        }

    }
}
