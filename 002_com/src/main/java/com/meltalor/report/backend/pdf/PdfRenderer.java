/*
 * Writes ReportPages to a PDF with iText, one page per source item, on A4 or landscape A4. Each
 * page draws its images first, then all texts in one text block, then its lines in black. Report
 * coordinates run with y downward and are scaled to the PDF page width, and invertY flips them
 * into PDF space, where y grows upward from the bottom edge.
 */
package com.meltalor.report.backend.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.meltalor.report.AccountBounds;
import com.meltalor.report.Color2;
import com.meltalor.report.PageSpec;
import com.meltalor.report.PositionedText;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportPage;
import com.meltalor.report.TextSource;
import com.meltalor.report.backend.api.Renderer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

public class PdfRenderer implements Renderer {
	@Override
	public void render(final OutputStream outputStream, final TextSource source, final String creatorName) {
		Document document = new Document();
		try {
			PdfWriter writer = PdfWriter.getInstance(document, outputStream);
			document.addCreator(creatorName);
			document.addCreationDate();
			document.open();
			Rectangle pageSize = PageSize.A4;

			// A source that is not portrait turns A4 to landscape by swapping.
			if ( !source.isPortrait() ) {
				pageSize = new Rectangle(pageSize.getHeight(), pageSize.getWidth());
			}

			final float pageHeight = pageSize.getHeight();
			document.setPageSize(pageSize);
			final HashMap images = new HashMap();

			for (Object o : source.getItems()) {
				ReportPage page = (ReportPage) o;
				document.newPage();
				// Report units are scaled so the page width fills the PDF width. A4 portrait is
				// 595 points wide, so a page 1190 units wide gives 0.5, and all x and y values use
				// this factor.
				final float pageScaler = pageSize.getWidth() / page.getSize().x;
				final PdfContentByte directContent = writer.getDirectContent();
				for (AccountBounds accBound : (List<AccountBounds>) page.getImages()) {
					// Decoded images are cached per logo, so a repeated logo is decoded once
					// per render.
					Image image = (Image) images.get(accBound.logo);
					if ( image == null ) {
						byte[] data = accBound.logo.toBytes();
						try {
							image = Image.getInstance(data);
						} catch (MalformedURLException e) {
							throw new RuntimeException(e);
						} catch (IOException e) {
							throw new RuntimeException(e);
						} catch (Exception e) {
							// Any other decode failure skips only this image and caches nothing,
							// so a later use of the same logo is decoded again.
							continue;
						}
						images.put(accBound.logo, image);
					}

					final Rect bounds = accBound.bounds;
					final float width = bounds.width * pageScaler;
					final float height = bounds.height * pageScaler;
					// The matrix stretches the unit image to width by height. PDF places an image
					// by its bottom-left corner, so height is subtracted from the flipped top
					// edge.
					directContent.addImage(image, width, 0, 0, height, scale(pageScaler, bounds.x), invertY(pageHeight, pageScaler, bounds.y)-height);
				}
                // All texts of the page share one text block, and fill colour and font are set
                // again for each text.
                directContent.beginText();
                for (Object o2 : page.getTexts() ) {
                    PositionedText text = (PositionedText) o2;
                    ReportFont rFont = text.getFont();
                    Color2 rColor = rFont.getColor();
                    BaseFont pdfBaseFont = PdfFontLoader.loadFont(rFont);
                    float fontSize = pageScaler*rFont.heightInReportUnits;
                    directContent.setRGBColorFill(rColor.red, rColor.green, rColor.blue);
                    directContent.setFontAndSize(pdfBaseFont, fontSize);
                    // setTextMatrix places the baseline, while the report position is the top of
                    // the line. Subtracting the ascent at the scaled size moves the text down onto
                    // its baseline.
                    float lineOffset = pdfBaseFont.getFontDescriptor(BaseFont.AWT_ASCENT, fontSize);
                    directContent.setTextMatrix(scale(pageScaler, text.getPosition().x), invertY(pageHeight, pageScaler, text.getPosition().y)-lineOffset);
                    directContent.showText(text.getText());
                }
                directContent.endText();

                directContent.setRGBColorStroke(0, 0, 0);
                // Projecting square caps extend each stroke by half its width past both endpoints.
                directContent.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
                for (Object o1 : page.getLines()) {
                    PageSpec pSpec = (PageSpec) o1;
                    directContent.setLineWidth(pageScaler * (pSpec.getWidth()));
                    float x = pSpec.getStart().x;
                    x *= pageScaler;
                    float y1 = pSpec.getStart().y;
                    y1 *= pageScaler;
                    // This is the inline form of invertY: with page height 842, factor 0.5 and y
                    // 100, the point lands at 792.
                    y1 = pageHeight - y1;
                    float x2 = scale(pageScaler, pSpec.getEnd().x);
                    float y2 = invertY(pageHeight, pageScaler, pSpec.getEnd().y);
                    directContent.moveTo(x, y1);
                    directContent.lineTo(x2, y2);
                    directContent.stroke();
                }
            }
            // close() finishes the PDF in the stream. A DocumentException skips it and surfaces as
            // a RuntimeException.
            document.close();
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }

    private static float scale(final float pageScaler, final float value) {
        return value * pageScaler;
    }

    /**
     * Maps a top-down report y to PDF's bottom-up y after scaling.
     */
    private static float invertY(final float height, final float pageScaler, final float value) {
        return height - scale(pageScaler, value);
    }
}
