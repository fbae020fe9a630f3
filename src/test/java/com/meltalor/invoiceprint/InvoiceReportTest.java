/*
 * Renders the first SalesFixture invoice with InvoiceReport and checks that every placed text
 * starts within the page width. It then exports the pages to PDF with ReportExporter and reads
 * page one back with PdfTextExtractor to find the invoice's details and amounts. Platform services
 * and client settings are installed before the workspace is opened.
 */
package com.meltalor.invoiceprint;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.SalesFixture;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.report.PositionedText;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportPage;
import com.meltalor.report.TextSource;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.backend.ReportExporter;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvoiceReportTest {

	@TempDir
	File dir;

	@Test
	void anInvoiceGoesToAPdfWithItsTotalsOnThePage() throws Exception {
		Platform.install(new DefaultPlatformServices());
		ClientSettings.setContext(new DefaultPreferenceBackend());
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		InvoiceReport report = new InvoiceReport(SalesFixture.addSales(workspace)[0], workspace);

		// The preview and printing dispose the measurer as soon as render returns.
		final boolean[] disposed = { false };
		// The measurer asserts on every width query that it has not yet been marked disposed. Any
		// measuring done after render returns would therefore fail the test.
		TextSource pages = report.render(new FontMetricsAdapter() {
			public float measureWidth(String text, ReportFont font) {
				assertFalse(disposed[0]);
				return super.measureWidth(text, font);
			}
		});
		disposed[0] = true;
		ReportPage page = (ReportPage) pages.getItems().get(0);
		for (Iterator i = page.getTexts().iterator(); i.hasNext();) {
			PositionedText text = (PositionedText) i.next();
			// Only the starting x is checked against the page width, so a text that starts inside
			// but runs past the edge still passes.
			assertTrue(text.getPosition().x < page.getSize().x, text.getText() + " is off the page");
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		ReportExporter.export(pdf, pages);
		String text = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
		// 100.00 + 20.00 VAT, of which 70.00 was received.
		assertTrue(text.contains("INV-1") && text.contains("PO-7") && text.contains("Bob Builder"));
		assertTrue(text.contains("£120.00") && text.contains("£70.00") && text.contains("£50.00"));
		// The line's unit price: four at 25.00 make its 100.00.
		assertTrue(text.contains("£25.00"), text);
		// The headings keep their bold face, whichever fonts the machine has.
		assertTrue(new String(pdf.toByteArray(), "ISO-8859-1").contains("Bold"));
		CompanyFixture.finish(workspace);
	}
}
