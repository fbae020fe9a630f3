/*
 * Renders a profit and loss report over one month to PDF and to an XLS sheet, and fills an invoice
 * template as XLS. The sheets are read back with POI to check that text and numbers land in text
 * and numeric cells. Both exporters are anonymous subclasses with no shell and a ContextRegistry
 * that fails on any prompt, so saving must finish without asking the user anything.
 */
package com.meltalor.swt.ui.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.ProfitAndLossReport;
import com.meltalor.business.report.ReportSection;
import com.meltalor.business.report.SalesFixture;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.OrientedReport;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.backend.ReportExporter;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;
import com.meltalor.ui.ContextRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XlsExporterTest {

	@TempDir
	File dir;

	@Test
	void aBusinessReportGoesToPdfAndToASpreadsheetTable() throws Exception {
		Platform.install(new DefaultPlatformServices());
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		final ReportSection profitAndLoss = new ProfitAndLossReport(workspace.getModel(),
				Arrays.asList(new Period(new SimpleDate(2023, 5, 1), new SimpleDate(2023, 5, 31))), false);
		// The anonymous subclass hands back the section built above as its definition.
		OrientedReport report = new OrientedReport(true) {
			protected ReportSection getDefinition() {
				return profitAndLoss;
			}
		};

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The rendered report goes to an in-memory PDF, and its first page is searched for the
		// heading and the income line.
		ReportExporter.export(pdf, report.render(new FontMetricsAdapter()));
		String page = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
		assertTrue(page.contains("Profit and Loss"));
		assertTrue(page.contains("Consulting Income"));

		File xls = new File(dir, "report.xls");
		try (FileOutputStream out = new FileOutputStream(xls)) {
			// getShell returns null, so no window is needed while saving.
			new XlsExporter(new Unanswered(), false) {
				protected Shell getShell() {
					return null;
				}
			}.saveDocument(report, out, new ExportStatus());
		}
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		Row income = null;
		// Every row's first cell must exist and hold text, or the lookup throws; if several rows
		// match, the last one is kept.
		for (Iterator<Row> i = sheet.rowIterator(); i.hasNext();) {
			Row row = i.next();
			if (row.getCell(0).getStringCellValue().trim().equals("Consulting Income"))
				income = row;
		}
		// The amount column is right-aligned, so it is written as a number.
		assertEquals(250.0, income.getCell(1).getNumericCellValue());
		CompanyFixture.finish(workspace);
	}

	@Test
	void anInvoiceFillsItsTemplate() throws Exception {
		ClientSettings.setContext(new DefaultPreferenceBackend());
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		InvoiceReport invoice = new InvoiceReport(SalesFixture.addSales(workspace)[0], workspace);

		File xls = new File(dir, "invoice.xls");
		try (FileOutputStream out = new FileOutputStream(xls)) {
			new XlsExporter(new Unanswered(), false) {
				protected Shell getShell() {
					return null;
				}
			}.saveDocument(invoice, out, new ExportStatus());
		}
		HSSFSheet page = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		// Values are sorted by cell type into these lists, and cells of any other type, such as
		// blanks or formulas, are ignored.
		List texts = new ArrayList();
		List numbers = new ArrayList();
		for (Iterator<Row> i = page.rowIterator(); i.hasNext();) {
			for (Iterator<Cell> c = i.next().cellIterator(); c.hasNext();) {
				Cell cell = c.next();
				if (cell.getCellType() == CellType.NUMERIC)
					numbers.add(cell.getNumericCellValue());
				else if (cell.getCellType() == CellType.STRING)
					texts.add(cell.getStringCellValue());
			}
		}
		// The invoice number and the line text must appear, and the literal [Total] must not reach
		// the sheet.
		assertTrue(texts.contains("INV-1") && texts.contains("Work") && !texts.contains("[Total]"));
		// Total, paid and due are written as numbers.
		assertTrue(numbers.containsAll(Arrays.asList(120.0, 70.0, 50.0)), numbers.toString());
		CompanyFixture.finish(workspace);
	}

	/** Saving asks the user nothing. */
	static class Unanswered implements ContextRegistry {
		/**
		 * Each prompt throws an AssertionError carrying its text, so any question or message
		 * during saving fails the test and shows what was asked.
		 */
		public boolean confirm(String question, String title) { throw new AssertionError(question); }
		public boolean confirmAlt(String question, String title) { throw new AssertionError(question); }
		public void showMessage(String message, String title) { throw new AssertionError(message); }
		public void showAlert(String message, String title) { throw new AssertionError(message); }
	}
}
