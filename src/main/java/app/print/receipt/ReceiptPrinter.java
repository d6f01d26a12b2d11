/*
 * Draws a payment receipt for a transaction report and its client onto a Canvas 297 units wide. A
 * shared cursorY holds the current baseline: each draw helper first advances it by one line of the
 * given paint and then draws. Callers must therefore set canvas first and call the sections from
 * top to bottom. printMobile draws the header block, printInfo jumps near the page bottom for the
 * footer block, and long values wrap to at most three lines.
 */
package app.print.receipt;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.util.StringUtils;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReceiptPrinter {
    
    /**
     * The map is static, so fonts loaded by one instance are shared by later instances, and each
     * constructor overwrites the same three entries.
     */
    public static Map<Integer, Typeface> typefaces = new HashMap<>();
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ITALY);

    public TRXPaymentReport report;
    public ClientDroid client;
    public String title = "";
    public Canvas canvas;
    public Bitmap bitmap;
    public PdfDocument pdfDocument;
    
    public String footer = "...";

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint();

    /**
     * Current text baseline, starting 6 below the top. Every draw method reads and advances it.
     */
    public int cursorY = 6;
    public int pageHeight = 420;
    public int margin = 12;
    public int labelWidth = 57;
    public int valueColumnWidth = 120;

    public ReceiptPrinter(Context context, ClientDroid client, TRXPaymentReport report){
        this.client = client;
        this.report = report;
        // Any failure loading a font is swallowed, leaving the remaining paints on their default
        // typeface and size.
        try{
            AssetManager am = context.getResources().getAssets();
            typefaces.put(Typeface.NORMAL, Typeface.createFromAsset(am, "fonts/Helvetica_Condensed.otf"));
            typefaces.put(Typeface.BOLD, Typeface.createFromAsset(am, "fonts/Helvetica_Condensed_Bold.otf"));
            typefaces.put(Typeface.ITALIC, Typeface.createFromAsset(am, "fonts/Helvetica_Condensed_Oblique.otf"));

            paint.setTypeface(typefaces.get(Typeface.NORMAL));
            boldPaint.setTypeface(typefaces.get(Typeface.BOLD));

            titlePaint.setTypeface(typefaces.get(Typeface.BOLD));
            titlePaint.setTextSize(14.0f);

            headerPaint.setTypeface(typefaces.get(Typeface.BOLD));
            headerPaint.setTextSize(16.0f);
        } catch (Exception ex){}
    }

    // 297 is the printable page width; 12 and 6 are the fixed column gaps
    public final int contentWidth() {
        // With labelWidth 57 this is 297 - 75 - 12 = 210, the width available to values right of
        // the colon.
        return 297 - (labelWidth + 12 + 6) - 12;
    }

    public final int lineAdvance(Paint paint, int cursorY){
        // ascent is negative, so descent - ascent is the full line height added to the baseline.
        return (int)(cursorY + (paint.descent() - paint.ascent()));
    }

    public final int textWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public final int colonX(){
        // The colon sits at 57 + 12 = 69, and value text starts 6 further right at valueX, 75.
        return (labelWidth + 12 );
    }

    public final int valueX(){
        return (labelWidth + 12 + 6 );
    }

    public final int centeredX(String text, Paint paint){
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // 148 is half of the 297 page width
        return 148 - (bounds.width() / 2);
    }

    public void drawLeft(String text, Paint paint) {
        // Advances before drawing, so drawLeft("") serves as a blank-line spacer.
        cursorY = lineAdvance(paint, cursorY);
        drawWrapped(text, paint, margin);
    }

    public void drawCentered(String text, Paint paint) {
        cursorY = lineAdvance(paint, cursorY);
        int x = centeredX(text, paint);
        canvas.drawText(text , x, cursorY, paint);
    }

    public void drawField(String label, String value, Paint paint) {
        cursorY = lineAdvance(paint, cursorY);
        canvas.drawText(label, margin, cursorY, paint);
        canvas.drawText(":", colonX(), cursorY, paint);
        drawWrapped(value, paint, valueX());
    }

    // Draws "label : Rp ....amount" with dots filling the value column
    public void drawAmount(String label, String amount, Paint paint) {
        cursorY = lineAdvance(paint, cursorY);
        canvas.drawText(label, margin, cursorY, paint);
        canvas.drawText(":", colonX(), cursorY, paint);
        int amountWidth = textWidth(amount, paint);
        // Example: a column of 120 and an amount 40 wide leave 80 for dots. If the amount is wider
        // than 120 this goes negative, yet the do-while still draws one dot.
        int dotsWidth = valueColumnWidth - amountWidth;
        StringBuffer dots = new StringBuffer();
        do {
            dots.append(".");
        } while (textWidth(dots.toString(), paint) < dotsWidth);
        StringBuffer prefix = new StringBuffer().append("Rp").append(" ").append(dots.toString());
        int x = valueX();
        canvas.drawText(prefix.toString(), x, cursorY, paint);
        // The amount is placed at valueX + dotsWidth + 16; in the example above that is 75 + 80 +
        // 16 = 171.
        canvas.drawText(amount, x + dotsWidth + 12 + 4, cursorY, paint);
    }

    public final void drawWrapped(String text, Paint paint, int x) {
        if(StringUtils.isEmpty(text)){
            // Empty text draws nothing visible and leaves cursorY unchanged.
            canvas.drawText("", x, cursorY, paint);
            return;
        }

        int charWidth = 6;
        int lineWidth = contentWidth();
        // Assumes about 6 units per character, so 210 / 6 gives 35 characters per line.
        int maxChars = lineWidth / charWidth;

        if (text.length() > maxChars) {
            String wrapped = StringUtils.wrap(text, maxChars);
            String[] lines = wrapped.split("\n");

            int lnCount = 1;
            for (String line : lines) {
                // The first line reuses the baseline the caller already advanced to, and each
                // later line advances it again.
                if (lnCount > 1) cursorY = lineAdvance(paint, cursorY);
                canvas.drawText(line, x, cursorY, paint);

                // Drawing stops after the third wrapped line.
                if(lnCount >= 3) break;

                lnCount++;
            }
        } else {
            canvas.drawText(text, x, cursorY, paint);
        }
    }

    public void printMobile() {
        drawSeparator(2);
        drawLeft("#" + title, paint);
        drawLeft("", paint);
        drawCentered("LOKET MOBILE", titlePaint);
        drawCentered(this.client.getClient_name(), boldPaint);
        drawLeft("", paint);
        drawField("TANGGAL", report.getTrans_date_str(), paint);
        cursorY += 5;
        drawSeparator(2);
    }

    public void printInfo() {
        String currentdate = dateFormat.format(calendar.getTime());
        // Jumps to 420 - 120 = 300 however far the header reached, so the info block sits at a
        // fixed place near the page bottom.
        cursorY = pageHeight - 120;
        drawLeft("", paint);
        drawLeft("LOKET INFO", boldPaint);
        drawField("TGL CETAK" , currentdate, paint);
        drawField("HP LOKET", client.getPhone(), paint);
        drawLeft("", paint);
        drawCentered(footer, paint);
        drawLeft("", paint);
        drawCentered("TERIMA KASIH", paint);
        cursorY += 5;
        drawSeparator(2);
    }

    public void drawSeparator(int weight) {
        Path path = new Path();
        path.lineTo(297, weight);
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        path.moveTo(margin, cursorY);
        // Draws a gray line across the full page width at the current baseline without moving
        // cursorY.
        canvas.drawLine(0, cursorY, 297, cursorY, linePaint);
    }
    
    /**
     * Example: "3,4,5" gives "3-5", while "5,5" or "5" gives "5". If splitting fails, the input
     * comes back unchanged.
     */
    public String compactRange(String params) {
        String s = params;
        try{
            List<String> data = Arrays.asList(params.split(","));
            String first = data.get(0);
            String last = data.get(data.size() - 1);
            if (!first.equals(last)) s = first + "-" + last;
            else s = first;
        } catch (Exception ex){}
        
        return s;
    }
}
