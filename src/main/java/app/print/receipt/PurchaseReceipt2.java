/*
 * Builds a purchase receipt on the stream inherited from ReceiptPrinter2. render stores the
 * caller's nominal string, then resets the printer, writes a title chosen from the product type,
 * the detail lines and the footer, and flushes. The nominal is printed as the admin or price
 * amount and, for the first product type checked, is added to the token value to give the paid
 * total. labelWidth is never changed here, so every labeled line uses the base default of 10.
 */
package app.print.receipt;

import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.math.BigDecimal;

public class PurchaseReceipt2 extends ReceiptPrinter2 {
    /**
     * Raw nominal passed to render; printDetails parses it with new BigDecimal, so it must be a
     * plain numeric string such as 1500, not 1,500.
     */
    public String amount = "";
	
    public PurchaseReceipt2(ClientDroid client, TRXPaymentReport report) {
        super(client, report);
    }

    @Override
	public void printFooter() throws Exception {
    	this.footer = "Struk bukti pembayaran";
    	super.printFooter();
	}
    
    /**
     * Returns an empty string when every step completes and a fixed error message on any
     * exception, including a non-numeric nominal or a missing stream.
     */
    @Override
	public String render(String nominal) throws Exception {
        String msgReturn = "Print Exception, Hubungi Admin!";
        try {
        	// Stored before any write, because printDetails reads the field instead of taking a
        	// parameter.
        	amount = nominal;
            super.initPrinter();
            printHeader();
            printDetails();
            printFooter();
            super.flush();
            msgReturn = "";
        } catch (Exception exception) {
            msgReturn = "Print Exception, Hubungi Admin!";
        } 
        return msgReturn;
    }

	@Override
	public void printHeader() throws Exception {
		// Suffixes: the product name for the first type; PAKET plus the type for DATA, TELP and
		// SMS; SALDO plus the type for the ten types listed next; VOUCHER plus the type for GAME;
		// otherwise the type alone. Only the first test is null-safe, so a null type throws at the
		// second test and render returns its error message.
		this.title = "Struk pembelian";
        if("PLN".equals(this.report.getProduct_type()))
        	this.title = this.title + " " + this.report.getProduct_name();
        else if(this.report.getProduct_type().equals("DATA") || this.report.getProduct_type().equals("TELP") || this.report.getProduct_type().equals("SMS")) 
        	this.title = this.title + " PAKET " + this.report.getProduct_type();
        else if(this.report.getProduct_type().equals("GOJEK") || this.report.getProduct_type().equals("GRAB") || this.report.getProduct_type().equals("OVO")
        		|| this.report.getProduct_type().equals("DANA") || this.report.getProduct_type().equals("LINKAJA") || this.report.getProduct_type().equals("SHOPEE")
        		|| this.report.getProduct_type().equals("BUKALAPAK") || this.report.getProduct_type().equals("ISAKU") || this.report.getProduct_type().equals("KASPRO") || this.report.getProduct_type().equals("MAXIM"))
        	this.title = this.title + " SALDO " + this.report.getProduct_type();
        else if(this.report.getProduct_type().equals("GAME"))
        	this.title = this.title + " VOUCHER " + this.report.getProduct_type();
        else
        	this.title = this.title + " " + this.report.getProduct_type();
        
		super.printHeader();
	}
    
    public final void printDetails() throws Exception {
        // Parsed before branching, so a bad nominal fails before any detail line is written.
        // s_admin is this value formatted, printed as RP ADMIN in one branch and HARGA in the
        // other.
        BigDecimal pembayaran = new BigDecimal(this.amount);
        String s_admin = StringUtils.formatNumber(pembayaran);
        String id = "";
        String idCaption = "NO HP";
        
        if ("PLN".equals(this.report.getProduct_type())) {
            
            super.writeLabeledLine("IDPEL", this.report.getNomor_id());
            super.writeLabeledLine("NAMA", this.report.getSubscriber_name());
            super.writeLabeledLine("TF/DY", this.report.getSubscriber_segmentation() + "/" + this.report.getPower_conscategory());
            super.writeLabeledLine("JML KWH", this.report.getPower_purchase());
            
            String s_token = StringUtils.toPlainNumber(this.report.getNominal());
            BigDecimal token = new BigDecimal(s_token);
            String amount_token = StringUtils.formatNumber(token);

            // Paid total is token value plus nominal. Example: token 20000 and nominal 1500 give
            // RP BAYAR for 21500.
            BigDecimal total_bayar = token.add(pembayaran);
            String amount_total = StringUtils.formatNumber(total_bayar);

            super.writeAmountLine("RP TOKEN", amount_token);
            super.writeAmountLine("RP ADMIN", s_admin);
            super.writeAmountLine("RP BAYAR", amount_total);
            
            super.writeNewLine();
            super.setCenterAlign();
            super.writeLine("STROOM/TOKEN");
            // Printed double-height and bold; writeBoldLine restores bold off and normal size
            // itself.
            super.writeBoldLine(this.report.getToken_number());
            super.resetFormat();
            
        } else {
        	// Only the caption changes by type; the value is always getNomor_id. NO HP stays for
        	// any type not listed.
        	if (this.report.getProduct_type().equals("GAME")) {
                idCaption = "NO ID";
                id = this.report.getNomor_id();
            } else if (this.report.getProduct_type().equals("ETOLL")) {
                idCaption = "NO ID";
                id = this.report.getNomor_id();
            } else if (this.report.getProduct_type().equals("BANKTRANSFER")) {
                idCaption = "NO REK";
                id = this.report.getNomor_id();
            } else
                id = this.report.getNomor_id();
    		
        	super.writeLabeledLine(idCaption, id);
            super.writeLabeledLine("PRODUK", this.report.getProduct_name());
            
            // Package and game types show the product info text; all other types show the nominal
            // value, reformatted through toPlainNumber and formatNumber.
            if(this.report.getProduct_type().equals("DATA") || this.report.getProduct_type().equals("TELP") || this.report.getProduct_type().equals("SMS") || this.report.getProduct_type().equals("GAME")) {
                super.writeLabeledLine("INFO", this.report.getProduct_info());
            } else {
                String nominal_pay = StringUtils.toPlainNumber(this.report.getNominal());
                BigDecimal nominalAmount = new BigDecimal(nominal_pay);
                String nominalString = StringUtils.formatNumber(nominalAmount);

                super.writeAmountLine("NOMINAL", nominalString);                
            }
            
            super.writeAmountLine("HARGA", s_admin);
            
            super.writeLabeledLine("STATUS", this.report.getStatus_information());
            super.writeLabeledLine("SN", this.report.getSn());
        }
    }

}
