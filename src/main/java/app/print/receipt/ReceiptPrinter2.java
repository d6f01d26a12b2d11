/*
 * Base class for receipt printing: writes text and PrinterCommands bytes to an OutputStream set
 * through setStreams, laid out for a 32-column line. Subclasses override printReceipt or render to
 * drive the order, and set title and footer before calling printHeader and printFooter. labelWidth
 * is the label column that writeLabeledLine, writeAmountLine and writeWrapped all share. A labeled
 * line puts label, padded colon and value on one row, wrapping long values under the value column.
 */
package app.print.receipt;

import app.util.PrinterCommands;
import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReceiptPrinter2 {

    public ClientDroid client;
	public TRXPaymentReport report;

    
    public OutputStream output;
    public InputStream in;

    /**
     * Calendar.getInstance captures the time at construction, so the footer's print time is when
     * this object was created, not when printFooter runs.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ITALY);

	/**
	 * Set by subclasses before printHeader, which writes it right after writeHash.
	 */
	public String title = "";
	public String footer = "...";

    /**
     * Columns for label plus colon; the value gets 32 minus this minus one, so raising it narrows
     * every value.
     */
    public int labelWidth = 10;
	
    public ReceiptPrinter2() {
    }
    
    public ReceiptPrinter2(ClientDroid client, TRXPaymentReport report) {
        this.client = client;
        this.report = report;
    }

    /**
     * Default writes nothing and returns an empty string; subclasses that print override this or
     * printReceipt.
     */
    public String render(String nominal) throws Exception {
        return "";
    }

    /**
     * Closes output then input, skipping either one that is null; any exception from closing is
     * discarded.
     */
    public void close() throws IOException {
        try {
        	if(output != null)
            	output.close();

            if(in != null)
            	in.close();

        }catch(Exception e) {
        }
    }

    public void setStreams(OutputStream output, InputStream in) {
        this.output = output;
        this.in = in;
    }

    public void writeLabeledLine(String label, String value) throws Exception {
        // Example: with labelWidth 10 the label NAMA gets the colon passed to padLeft with width
        // 10 - 4 = 6, so values start in the same column for every label shorter than the width.
        output.write((label + StringUtils.padLeft(":", labelWidth - label.length(), ' ')).getBytes());
        writeWrapped(value);
    }
    
    /**
     * width is the label column and length the full line; the 4 counts the space written by
     * writeAmountLine plus the three characters of the Rp prefix. With labelWidth 10 and length 32
     * the value is padded with dots to 18. Values are cut to 17 characters, and an empty value
     * returns a bare 0 without the prefix.
     */
    public byte[] formatAmount(String value, int width, int length) {
        try {
            if (StringUtils.isEmpty(value))
                return "0".getBytes();
        } catch (Exception exception) {
            value = "0";
        } 
        try {
            if (value.length() > 17)
                value = value.substring(0, 17);
        } catch (Exception exception) {
        } 
        
        return ("Rp " + StringUtils.padLeft(value, length - (width + 1 + 3), '.')).getBytes();
    }

    /**
     * Turns a comma-separated list into its first and last entries, e.g. A,B,C becomes A-C and A,A
     * becomes A. On any exception, such as a null value, the input is returned unchanged.
     */
    public String formatRange(String value) {
        try {
            List<String> list = Arrays.asList(value.split(","));
            String first = list.get(0);
            String last = list.get(list.size() - 1);
            if (!first.equals(last))
                value = first + "-" + last;
            else
                value = first;
        } catch (Exception exception) {
        } 
        return value;
    }

    public void flush() throws Exception {
        this.output.flush();
    }

    /**
     * Label column as in writeLabeledLine, then a space, then formatAmount sized for 32 columns;
     * amounts never wrap.
     */
    public void writeAmountLine(String label, String amount) throws Exception {
        this.output.write((label + StringUtils.padLeft(":", this.labelWidth - label.length(), ' ')).getBytes());
        this.output.write(PrinterCommands.SPACE);
        this.output.write(formatAmount(amount, this.labelWidth, 32));
        this.output.write(PrinterCommands.LINE_FEED);
    }

    public String printReceipt() throws Exception {
        return "";
    }

    public void writeLine(String line) throws Exception {
        this.output.write(line.getBytes());
        this.output.write(PrinterCommands.LINE_FEED);
    }

    public InputStream getInputStream() {
        return this.in;
    }

    public void writeEmphasizedLine(String line) throws Exception {
        this.output.write(PrinterCommands.BOLD_ON);
        this.output.write(line.getBytes());
        this.output.write(PrinterCommands.BOLD_OFF);
        this.output.write(PrinterCommands.LINE_FEED);
    }

    public void setSmallFontAndLineSpacing() throws Exception {
        this.output.write(PrinterCommands.FONT_SMALL);
        this.output.write(PrinterCommands.LINE_SPACING);
    }

    /**
     * Restores left alignment after the line, unlike setCenterAlign, which leaves centering on
     * until resetFormat.
     */
    public void writeCentered(String line) throws Exception {
        this.output.write(PrinterCommands.ALIGN_CENTER);
        this.output.write(line.getBytes());
        this.output.write(PrinterCommands.LINE_FEED);
        this.output.write(PrinterCommands.ALIGN_LEFT);
    }

    public void setNormalSize() throws Exception {
        this.output.write(PrinterCommands.FONT_NORMAL);
        this.output.write(PrinterCommands.ALIGN_LEFT);
    }

    /**
     * Always ends at normal size with bold off, whatever was set before.
     */
    public void writeBoldLine(String line) throws Exception {
        this.output.write(PrinterCommands.FONT_DOUBLE_HEIGHT);
        this.output.write(PrinterCommands.BOLD_ON);
        this.output.write(line.getBytes());
        this.output.write(PrinterCommands.BOLD_OFF);
        this.output.write(PrinterCommands.FONT_NORMAL);
        this.output.write(PrinterCommands.LINE_FEED);
    }

    public void writeNewLine() throws Exception {
        this.output.write(PrinterCommands.LINE_FEED);
    }

    public void writeTitle(String title) throws Exception {
        this.output.write(PrinterCommands.FONT_DOUBLE_WIDTH);
        this.output.write(title.getBytes());
        this.output.write(PrinterCommands.FONT_NORMAL);
        this.output.write(PrinterCommands.LINE_FEED);
    }

    public void writeHash() throws Exception {
    	output.write(PrinterCommands.HASH);
    }
    
    // long values wrap under the value column, at most five lines
    public final void writeWrapped(String text) throws Exception {
        // Value room is 32 - labelWidth - 1, the 1 being the space before the value; with width 10
        // that is 21, and only longer text is split by StringUtils.wrap.
        if (!StringUtils.isEmpty(text)) {
            int maxCharacterSize = 32 - this.labelWidth - 1;
            if (text.length() > maxCharacterSize) {
                String wrapped = StringUtils.wrap(text, maxCharacterSize);
                int lineNo = 1;
                for (String line : wrapped.split("\n")) {
                    // Continuation lines start with labelWidth padding so they align under the
                    // first value line.
                    if (lineNo > 1)
                        this.output.write(StringUtils.padLeft(" ", this.labelWidth, ' ').getBytes()); 
                    this.output.write(PrinterCommands.SPACE);
                    this.output.write(line.getBytes());
                    this.output.write(PrinterCommands.LINE_FEED);
                    // The post-increment makes this return right after the fifth line is written;
                    // any further wrapped text is dropped.
                    if (lineNo++ >= 5)
                        return; 
                } 
            } else {
                this.output.write(PrinterCommands.SPACE);
                this.output.write(text.getBytes());
                this.output.write(PrinterCommands.LINE_FEED);
            } 
        } else {
            // An empty value still ends the row, so the next labeled line starts on a new line.
            this.output.write(PrinterCommands.LINE_FEED);
        }
    }
    
    public void writeSeparator() throws Exception {
        this.output.write(StringUtils.padLeft("", 32, '-').getBytes());
        this.output.write(PrinterCommands.LINE_FEED);
    }
    
    /**
     * Prints the footer field, which subclasses set before delegating here; client must be
     * non-null for the phone line.
     */
    public void printFooter() throws Exception {
        String print_time = this.dateFormat.format(this.calendar.getTime());
        writeNewLine();
        writeLine("LOKET INFO");
        writeLabeledLine("TGL CETAK", print_time);
        writeLabeledLine("HP LOKET", this.client.getPhone());
        setCenterAlign();
        writeLine(this.footer);
        writeLine("TERIMA KASIH");
        resetFormat();

        writeSeparator();
        writeNewLine();
        writeNewLine();
    }


    /**
     * Writes font setup, a rule, the title, the centered shop heading and client name, then the
     * transaction date. title must already be set and labelWidth chosen, since the date line is
     * labeled.
     */
    public void printHeader() throws Exception {
    	setSmallFontAndLineSpacing();
        setNormalSize();
        writeSeparator();
        writeHash();
        writeLine(this.title);
      	writeNewLine();
      	setCenterAlign();
        writeTitle("LOKET MOBILE");
      	writeEmphasizedLine(this.client.getClient_name());
        resetFormat();
        writeNewLine();
        writeLabeledLine("TANGGAL", this.report.getTrans_date_str());
        writeSeparator();
    }
    
    /**
     * Writes PrinterCommands.INIT; both subclass drivers call it before any other output.
     */
    public void initPrinter() throws Exception {
        this.output.write(PrinterCommands.INIT);
    }

    public void resetFormat() throws Exception {
        this.output.write(PrinterCommands.ALIGN_LEFT);
    }

    public void setCenterAlign() throws Exception {
        this.output.write(PrinterCommands.ALIGN_CENTER);
    }
   
}
