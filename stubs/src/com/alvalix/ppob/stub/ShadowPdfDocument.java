/*
 * Keeps pages and the texts drawn on them in memory. Unlike the platform class, startPage and
 * finishPage never check for a closed document or an unfinished page.
 */
package com.alvalix.ppob.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's native PDF writer, which Robolectric does not have (its PdfDocument has no native
 * document, so writeTo fails with "document is closed!"). Each page draws on a bitmap canvas that also keeps the
 * texts drawn; writeTo writes them as a small one-font PDF, so a test finds the receipt's lines in the file's bytes.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

	private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
	private final List<List<String>> pageTexts = new ArrayList<>();
	private boolean closed;

	@Implementation
	protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws ReflectiveOperationException {
		final List<String> texts = new ArrayList<>();
		pageTexts.add(texts);
		Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Only text is kept: the paint's size and typeface are ignored, and writeTo prints
				// every line in a fixed 9-point Helvetica.
				texts.add(String.format(java.util.Locale.ROOT, "1 0 0 1 %.0f %.0f Tm (%s) Tj", x, info.getPageHeight() - y,
						text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")));
				super.drawText(text, x, y, paint);
			}
		};
		Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
		page.setAccessible(true);
		return page.newInstance(canvas, info);
	}

	@Implementation
	protected void finishPage(PdfDocument.Page page) {
		pages.add(page.getInfo());
	}

	@Implementation
	protected List<PdfDocument.PageInfo> getPages() {
		// Returns the live list, whereas the platform returns an unmodifiable view.
		return pages;
	}

	@Implementation
	protected void writeTo(OutputStream out) throws IOException {
		if (closed)
			throw new IllegalStateException("document is closed!");
		List<String> objects = new ArrayList<>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) {
			int pageObj = 4 + 2 * i;
			kids.append(pageObj).append(" 0 R ");
			String stream = "BT /F1 9 Tf\n" + String.join("\n", pageTexts.get(i)) + "\nET";
			objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + pages.get(i).getPageWidth() + " " + pages.get(i).getPageHeight()
					+ "]/Resources<</Font<</F1 3 0 R>>>>/Contents " + (pageObj + 1) + " 0 R>>");
			objects.add("<</Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + ">>\nstream\n" + stream + "\nendstream");
		}
		objects.add(0, "<</Type/Catalog/Pages 2 0 R>>");
		objects.add(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages.size() + ">>");
		objects.add(2, "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");

		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
		pdf.append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
		out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	@Implementation
	protected void close() {
		closed = true;
	}
}
