/*
 * Renders a table that spans several pages and exports it to PDF. The PDF is then read back to
 * check the page count and page text. Weighted columns are placed with ColumnLayout in a Report,
 * together with a footer cell that uses page placeholders. ReportTable takes the rendered page and
 * repeats it for every segment its 100 rows need. The PDF's page count must equal the table's
 * segment count, and the footer shows the page number against the total.
 */
package com.meltalor.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.backend.ReportExporter;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ReportTableTest {

	@Test
	void rowsFillSeveralPagesThatAreNumberedInThePdf() throws Exception {
		Platform.install(new DefaultPlatformServices());
		List columns = Arrays.asList(new Column("Item", 3, HorizontalAlign.LEFT, ReportLabel.DESCRIPTION_COL),
				new Column("Total", 1, HorizontalAlign.RIGHT, ReportLabel.TOTAL_COL));
		Set cells = new HashSet();
		ColumnLayout.addCells(cells, columns, FontId.HEADER_FONT_ID);
		Rect area = new Rect(150, 500, 1800, 2170);
		// The same rect is passed as both page and column area. Its 1800 width is shared 3 to 1,
		// giving Item 1350 and Total 450.
		ColumnLayout layout = new ColumnLayout(area, area, cells, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 100);
		layout.setColumns(columns);
		Report document = new Report(layout);
		// The footer cell holds $PAGE_NUM and $TOTAL_PAGES. They are filled in for each page at
		// export, as the page-2 check below shows.
		document.addElement(new SingleFieldLayout(new Rect(150, 2750, 1800, 60),
				new ReportCell("Page $PAGE_NUM of $TOTAL_PAGES", FontId.NORMAL_FONT_ID, null)));
		Map fonts = new HashMap();
		// The normal and header fonts share family and size and differ only in the third argument.
		fonts.put(FontId.NORMAL_FONT_ID, new ReportFont("Helvetica", 40, 0));
		fonts.put(FontId.HEADER_FONT_ID, new ReportFont("Helvetica", 40, 1));

		ReportTable table = new ReportTable("Items", document.renderPage(new HashMap(), fonts, new ReportContext(), true),
				new FontMetricsAdapter());
		// A hundred rows are more than one page can hold, so the table has to run over onto
		// further pages.
		for (int i = 1; i <= 100; i++)
			table.addRows(new TextBlock(Arrays.asList("Item " + i, i + ".00")), null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ReportExporter.export(out, table);

		PdfReader pdf = new PdfReader(out.toByteArray());
		int pages = pdf.getNumberOfPages();
		assertTrue(pages > 1);
		// Each segment of the table becomes exactly one PDF page.
		assertEquals(pages, table.getSegmentCount());
		PdfTextExtractor text = new PdfTextExtractor(pdf);
		assertTrue(text.getTextFromPage(1).contains("Item 1"));
		assertTrue(text.getTextFromPage(pages).contains("Item 100"));
		// Page 2 shows its own number and the final total, so the total is known when every page
		// is written.
		assertTrue(text.getTextFromPage(2).contains("Page 2 of " + pages));
	}
}
