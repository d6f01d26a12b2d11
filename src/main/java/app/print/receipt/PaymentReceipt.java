/*
 * Builds a payment receipt for a thermal printer by writing text and printer commands through the
 * stream inherited from ReceiptPrinter2. printReceipt fixes the call order: reset the printer,
 * pick the label column width from the product type, write the header, compute the admin and grand
 * totals and write the product-specific body, then write the footer and flush. loadAmounts stores
 * the two totals in public fields that the body writers read, so those writers depend on it having
 * run first. Any exception in the sequence is swallowed and reported as a returned message instead
 * of being thrown.
 */
package app.print.receipt;

import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.math.BigDecimal;

/**
 * Inherits report, client, output, title, footer and labelWidth from ReceiptPrinter2; every body
 * method writes to the same output stream and pads labels to the same labelWidth.
 */
public class PaymentReceipt extends ReceiptPrinter2 {

    /**
     * Sum of the bank admin fee and the client admin fee, formatted by StringUtils.formatNumber;
     * set by loadAmounts and printed on the RP ADMIN line.
     */
    public String adminTotal = "";
    /**
     * Bill amount plus the admin sum, formatted; set by loadAmounts and printed as RP BAYAR. Both
     * fields stay empty strings until loadAmounts runs.
     */
    public String grandTotal = "";
	
	/**
	 * No stream is attached here; setStreams must be called before printReceipt, otherwise the
	 * first write throws and printReceipt returns its error message.
	 */
	public PaymentReceipt(ClientDroid client, TRXPaymentReport report) {
        super(client, report);
	}
	
	/**
	 * Derives both totals from report strings passed through toPlainNumber, then writes the body
	 * for the report's product type. Example: admin bank 2500 and admin client 500 give adminTotal
	 * for 3000, and a bill of 100000 then gives grandTotal for 103000. A value the BigDecimal
	 * constructor cannot parse throws NumberFormatException before any body line is written.
	 */
	public final void loadAmounts() throws Exception {
		String bank = StringUtils.toPlainNumber(this.report.getRp_admin_bank());
        BigDecimal admin_bank = new BigDecimal(bank);
        
        String client = StringUtils.toPlainNumber(this.report.getRp_admin_client());
		// The admin sum is kept as a BigDecimal because the grand total below reuses it.
		BigDecimal sum = admin_bank.add(new BigDecimal(client));
		this.adminTotal = StringUtils.formatNumber(sum);

		String tag = StringUtils.toPlainNumber(this.report.getRp_tag());
		// The grand total adds the bill to the already summed admin fees, so RP BAYAR equals RP
		// TAG plus RP ADMIN.
		BigDecimal tag_sum = new BigDecimal(tag).add(sum);
		this.grandTotal = StringUtils.formatNumber(tag_sum);

		// Comparisons are exact and case-sensitive, with the literal on the left, so a null
		// product type matches nothing. A type that matches no branch writes no body, leaving only
		// header and footer on the receipt. Two different type strings both lead to printGas.
		if("PLN".equals(this.report.getProduct_type()))
			printPln();
		else if("PDAM".equals(this.report.getProduct_type()))
			printPdam();
		else if("TELKOM".equals(this.report.getProduct_type()))
			printTelkom();
		else if("TELCO".equals(this.report.getProduct_type()))
			printTelco();
		else if("BPJS".equals(this.report.getProduct_type()))
			printBpjs();
		else if("FINANCE".equals(this.report.getProduct_type()))
			printFinance();
		else if("WIFI".equals(this.report.getProduct_type()))
			printWifi();
		else if("TV".equals(this.report.getProduct_type()))
			printTv();
		else if("PGN".equals(this.report.getProduct_type()) || "GAS".equals(this.report.getProduct_type()))
			printGas();
		else if("PAJAK".equals(this.report.getProduct_type()))
			printPajak();
		else if("ESAMSAT".equals(this.report.getProduct_type()))
			printEsamsat();
		
	}
	
	/**
	 * Entry point for payment receipts: returns an empty string on success and a fixed error
	 * message on any exception, so callers test the returned string instead of catching.
	 */
	@Override
	public String printReceipt() throws Exception {
			String msgReturn = "Print Exception, Hubungi Admin!";
			try {
				super.initPrinter();
				// setLabelWidth must run before printHeader, because the header's TANGGAL line and
				// every later labeled line are padded to labelWidth.
				setLabelWidth();
				printHeader();
				// Runs after the header, so a parsing failure here leaves the header bytes already
				// written to the stream without the flush below.
				loadAmounts();
				printFooter();
	            super.flush();
	            // Cleared only after flush succeeds, so an empty result means every step
	            // completed.
	            msgReturn = "";
	        } catch (Exception exception) {
	            // The exception itself is dropped; the caller sees only this message.
	            msgReturn = "Print Exception, Hubungi Admin!";
	        } 
	        return msgReturn;
	}
	
    @Override
	public void printFooter() throws Exception {
    	// The footer text must be set before delegating, because the base printFooter prints this
    	// field.
    	this.footer = "...";
    	super.printFooter();
	}

    @Override
	public void printHeader() throws Exception {
		// The title is rebuilt from the fixed prefix on every call and must be set before
		// super.printHeader, which writes it.
		this.title = "Struk pembayaran";		
        // For the first two product types the type string itself is appended; for every other type
        // the product name is appended after a space.
        if("PLN".equals(this.report.getProduct_type()) || "PDAM".equals(this.report.getProduct_type())) {
        	this.title = this.title + " " + report.getProduct_type();  
        }else {
        	this.title = this.title + " " + this.report.getProduct_name();  
        }
        
		super.printHeader();
	}
	
	/**
	 * Only the two product codes below print anything; any other code under this product type
	 * leaves the body empty. The code is compared with equals on the report value, so a null code
	 * throws NullPointerException, which printReceipt turns into its error message. Both branches
	 * share the notice, totals and help lines and differ only in the identifying fields.
	 */
	public final void printPln() throws Exception {
		if(report.getProduct_code().equals("99501")) {
            super.writeLabeledLine("IDPEL", report.getNomor_id());
            super.writeLabeledLine("NAMA", report.getSubscriber_name());
            super.writeLabeledLine("TF/DY", report.getSubscriber_segmentation() + "/" + report.getPower_conscategory());
            super.writeLabeledLine("ST MTR", report.getSt_meter());
            // formatRange collapses a comma-separated period list to its first and last entries
            // joined by a dash, or to one entry when those two are equal.
            super.writeLabeledLine("BL/TH", formatRange(report.getBlth_tag()));
            super.writeLabeledLine("REF", report.getNo_refnum());
            
            // RP TAG prints the raw report string, while RP ADMIN and RP BAYAR below print the
            // totals computed in loadAmounts.
            super.writeAmountLine("RP TAG", report.getRp_tag());
			super.writeNewLine();
            // Centering stays on until resetFormat restores left alignment, so the amount lines
            // that follow are not centered.
            super.setCenterAlign();
            super.writeLine("PLN menyatakan struk ini sebagai");
            super.writeLine("Bukti pembayaran yang sah");
            super.resetFormat();
            
			super.writeNewLine();
			super.writeAmountLine("RP ADMIN", this.adminTotal);
			super.writeAmountLine("RP BAYAR", this.grandTotal);
			
			super.writeNewLine();
            super.setCenterAlign();
            super.writeLine("Informasi Hub Call Center : 123");
            super.writeLine("Atau Hubungi PLN terdekat");
            super.resetFormat();
            
        } else if(report.getProduct_code().equals("99504")) {
        	super.writeLabeledLine("TAGIHAN", report.getProduct_info());
            super.writeLabeledLine("NAMA", report.getSubscriber_name());
            super.writeLabeledLine("IDPEL", report.getNomor_id());
            super.writeLabeledLine("TGL REG", report.getTgl_registrasi());
            super.writeLabeledLine("REF", report.getNo_refnum());
            
            super.writeAmountLine("RP TAG", report.getRp_tag());
			super.writeNewLine();
            super.setCenterAlign();
            super.writeLine("PLN menyatakan struk ini sebagai");
            super.writeLine("Bukti pembayaran yang sah");
            super.resetFormat();
            
			super.writeNewLine();
			super.writeAmountLine("RP ADMIN", this.adminTotal);
			super.writeAmountLine("RP BAYAR", this.grandTotal);

			super.writeNewLine();
            super.setCenterAlign();
            super.writeLine("Informasi Hub Call Center : 123");
            super.writeLine("Atau Hubungi PLN terdekat");
            super.resetFormat();
        }
	}
	
	/**
	 * Writes the product name centered above the fields; unlike most bodies here, the notice comes
	 * before the three amount lines.
	 */
	public final void printPdam() throws Exception {
		super.writeCentered(this.report.getProduct_name());
        super.writeNewLine();
		super.writeLabeledLine("CUST. ID", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("ST MTR", report.getSt_meter());
        super.writeLabeledLine("BL/TH", formatRange(report.getBlth_tag()));
        super.writeLabeledLine("REF", report.getNo_refnum());

        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("PDAM menyatakan struk ini sbg");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
        
        super.writeNewLine();
        
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
	}
	
	/**
	 * Differs from printTv and printWifi only in labeling the customer NOPEL and taking the period
	 * from the bill-month field through formatRange instead of getPeriode.
	 */
	public final void printTelkom() throws Exception {
		super.writeLabeledLine("NOPEL", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("BL/TH", formatRange(report.getBlth_tag()));
        super.writeLabeledLine("REF", report.getNo_refnum());

        super.writeNewLine();
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);

        super.writeNewLine();
        super.setCenterAlign();
		super.writeLine("Mohon struk ini disimpan sebagai");
		super.writeLine("Bukti pembayaran yang sah");
		super.resetFormat();
	}
	
	/**
	 * Same layout as printTv plus an OPERATOR line taken from the product name, with the ID
	 * labeled NO HP.
	 */
	public final void printTelco() throws Exception {
        super.writeLabeledLine("OPERATOR", report.getProduct_name());
        super.writeLabeledLine("NO HP", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("PERIODE", report.getPeriode());
        super.writeLabeledLine("REF", report.getNo_refnum());
        
        super.writeNewLine();
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
        
        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("Mohon struk ini disimpan sebagai");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
	}
	
	/**
	 * Adds month and member counts to the fields, and a free-text member detail block after the
	 * totals.
	 */
	public final void printBpjs() throws Exception {
		super.writeLabeledLine("TAGIHAN", report.getProduct_info());
        super.writeLabeledLine("CUST. ID", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("JML. BLN", report.getJumlah_bulan());
        super.writeLabeledLine("PESERTA", report.getJumlah_peserta());
        super.writeLabeledLine("REF", report.getNo_refnum());
        
        super.writeNewLine();
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
        
        super.writeNewLine();
        super.writeLine("DETAIL PESERTA INFO");
        // The detail text goes through writeLine, not writeWrapped, so it starts at the left
        // margin without the label-column indent; a null value throws NullPointerException here.
        super.writeLine(report.getInfo_peserta());
        
        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("Mohon struk ini disimpan sebagai");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
	}
	
	/**
	 * printTv and printWifi write identical lines; only the product type chooses between them.
	 */
	public final void printTv() throws Exception {
		super.writeLabeledLine("CUST. ID", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("PERIODE", report.getPeriode());
        super.writeLabeledLine("REF", report.getNo_refnum());

        super.writeNewLine();
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
        
        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("Mohon struk ini disimpan sebagai");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
	}

	public final void printWifi() throws Exception {
		super.writeLabeledLine("CUST. ID", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("PERIODE", report.getPeriode());
        super.writeLabeledLine("REF", report.getNo_refnum());

        super.writeNewLine();
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
        
        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("Mohon struk ini disimpan sebagai");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
	}
	
	/**
	 * The shortest body: only ID, name and reference come before the three totals.
	 */
	public final void printEsamsat() throws Exception {
		super.writeLabeledLine("CUST. ID", report.getNomor_id());
        super.writeLabeledLine("NAMA", report.getSubscriber_name());
        super.writeLabeledLine("REF", report.getNo_refnum());

        super.writeNewLine();
        super.writeAmountLine("RP TAG", report.getRp_tag());
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
        
        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("Mohon struk ini disimpan sebagai");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
	}
	
	/**
	 * One product code gets a short layout; every other code under this type gets a company-name
	 * heading, vehicle and tenor fields, and a breakdown of installment, fine and other charges.
	 */
	public final void printFinance() throws Exception {
		// Repeats the 13 that setLabelWidth already chose for this type, so body labels align with
		// the header. At 13 the amount field narrows: formatAmount pads to 32 - (13 + 4) = 15
		// characters.
		labelWidth = 13;
		if(report.getProduct_code().equals("86030")) {
			super.writeLabeledLine("CUST. ID", report.getNomor_id());
	        super.writeLabeledLine("NAMA", report.getSubscriber_name());
	        super.writeLabeledLine("JATUH TEMPO", report.getJatuh_tempo());
	        super.writeLabeledLine("ANGSURAN KE", report.getAngsuran_ke());
	        super.writeLabeledLine("REF", report.getNo_refnum());
	        
	        super.writeNewLine();
	        super.writeAmountLine("RP TAG", report.getRp_tag());
	        super.writeAmountLine("RP ADMIN", this.adminTotal);
	        super.writeAmountLine("RP BAYAR", this.grandTotal);
	        
	        super.writeNewLine();
	        super.setCenterAlign();
	        super.writeLine("Mohon struk ini disimpan sebagai");
	        super.writeLine("Bukti pembayaran yang sah");
	        super.resetFormat();
		}else {
	        // The company name is upper-cased before centering; a null name throws
	        // NullPointerException, which printReceipt turns into its error message.
	        super.writeCentered(report.getNama_pt().toUpperCase());
			super.writeNewLine();

	        super.writeLabeledLine("CUST. ID", report.getNomor_id());
	        super.writeLabeledLine("NAMA", report.getSubscriber_name());
	        super.writeLabeledLine("NOPOL", report.getNo_pol());
	        super.writeLabeledLine("ANGSURAN KE", report.getAngsuran_ke());
	        super.writeLabeledLine("SISA TENOR", report.getSisa_tenor());
	        super.writeLabeledLine("JATUH TEMPO", report.getJatuh_tempo());
	        super.writeLabeledLine("REF", report.getNo_refnum());
	        
	        super.writeNewLine();
	        // The breakdown amounts are printed as the raw report strings, unlike RP ADMIN and RP
	        // BAYAR, which come from loadAmounts.
	        super.writeAmountLine("RP SISA ANGS", report.getRp_sisa_angsuran());
	        super.writeAmountLine("RP ANGSURAN", report.getRp_angsuran());
	        super.writeAmountLine("RP DENDA", report.getRp_denda());
	        super.writeAmountLine("RP LAIN", report.getRp_lain());
	        super.writeAmountLine("RP ADMIN", this.adminTotal);
	        // RP TOTAL TAG is the same bill value that feeds grandTotal, so RP BAYAR here equals
	        // it plus RP ADMIN.
	        super.writeAmountLine("RP TOTAL TAG", report.getRp_tag());
	        super.writeAmountLine("RP BAYAR", this.grandTotal);
	        
	        super.writeNewLine();
	        super.setCenterAlign();
	        super.writeLine("Mohon struk ini disimpan sebagai");
	        super.writeLine("Bukti pembayaran yang sah");
	        super.resetFormat();
		}
	}
	
	/**
	 * Writes the tax object fields, then a fine line whose label depends on the sign of the fine.
	 */
	public final void printPajak() throws Exception {
		// Matches setLabelWidth for this type; eleven-character labels such as LUAS GEDUNG leave
		// exactly one column for the colon.
		labelWidth = 12;
		
        super.writeLabeledLine("NOP", this.report.getNomor_id());
        super.writeLabeledLine("NAMA NOP", this.report.getSubscriber_name());
        super.writeLabeledLine("THN PAJAK", this.report.getPeriode());
        super.writeLabeledLine("LOKASI", this.report.getAlamat());
        super.writeLabeledLine("KELURAHAN", this.report.getKelurahan());
        super.writeLabeledLine("KECAMATAN", this.report.getKecamatan());
        super.writeLabeledLine("KAB./KOTA", this.report.getPemda());
        super.writeLabeledLine("LUAS TANAH", this.report.getLuas_tanah());
        super.writeLabeledLine("LUAS GEDUNG", this.report.getLuas_gedung());
        super.writeLabeledLine("JATUH TEMPO", this.report.getJatuh_tempo());
        super.writeLabeledLine("REF", this.report.getNo_refnum());
        
        super.writeNewLine();
        super.writeAmountLine("RP TAG", this.report.getRp_tag());
        String potongan = "";
        String l_potongan = "RP DENDA";
        // Parsed only to test the sign; a non-numeric value throws before any amount after RP TAG
        // is written.
        String s_denda = StringUtils.toPlainNumber(this.report.getRp_denda());
        BigDecimal denda = new BigDecimal(s_denda);
        // A negative fine switches the label to RP POTONGAN. In both cases the printed value is
        // the report's original string with its sign, so -5000 prints under RP POTONGAN and 5000
        // under RP DENDA.
        if(denda.compareTo(BigDecimal.ZERO) < 0) {
        	potongan = this.report.getRp_denda();
        	l_potongan = "RP POTONGAN";
        }else {
        	potongan = this.report.getRp_denda();
        }
        super.writeAmountLine(l_potongan, potongan);
        super.writeAmountLine("RP ADMIN", this.adminTotal);
        super.writeAmountLine("RP BAYAR", this.grandTotal);
        
        super.writeNewLine();
        super.setCenterAlign();
        super.writeLine("Mohon struk ini disimpan sebagai");
        super.writeLine("Bukti pembayaran yang sah");
        super.resetFormat();
	}
	
	/**
	 * The period is printed straight from the bill-month field without formatRange, and ST MTR
	 * always shows a single space.
	 */
	public final void printGas() throws Exception {
		super.writeLabeledLine("CUST. ID", report.getNomor_id());
		super.writeLabeledLine("NAMA", this.report.getSubscriber_name());
		super.writeLabeledLine("PERIODE", this.report.getBlth_tag());
		super.writeLabeledLine("ST MTR", " ");
		super.writeLabeledLine("VOLUME", this.report.getPower_purchase());
		super.writeLabeledLine("REF", this.report.getNo_refnum());

		super.writeNewLine();
		super.writeAmountLine("RP TAG", this.report.getRp_tag());
		super.writeAmountLine("RP ADMIN", this.adminTotal);
		super.writeAmountLine("RP BAYAR", this.grandTotal);

		super.writeNewLine();
		super.setCenterAlign();
		super.writeLine("Mohon struk ini disimpan sebagai");
		super.writeLine("Bukti pembayaran yang sah");
		super.resetFormat();
	}
	
	/**
	 * Called by printReceipt before the header: 10 columns by default, 13 for FINANCE and 12 for
	 * PAJAK. printFinance and printPajak set the same values again, so changing one place without
	 * the other gives header and body labels different widths.
	 */
	public void setLabelWidth() {
		this.labelWidth = 10;
		if("FINANCE".equals(this.report.getProduct_type())) {
			this.labelWidth = 13;
		}else if("PAJAK".equals(this.report.getProduct_type())) {
			this.labelWidth = 12; 
 		}
	}
	
}
