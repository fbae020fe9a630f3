/*
 * Builds a nominal ledger report for a two-month custom period on a fixture workspace with trading
 * data, renders it with font metrics, and exports it to a PDF held in memory. It then reads back
 * the text of page one to check that the period heading came out as one unbroken string. Platform
 * services are installed before the workspace is opened, and the fixture is finished only after
 * the PDF has been read.
 */
package com.meltalor.report;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.CustomPeriodRange;
import com.meltalor.business.report.NominalLedgerReport;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.ReportSection;
import com.meltalor.h.receipt.OrientedReport;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.backend.ReportExporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpannedCellTest {

	@TempDir
	File dir;

	@Test
	void aHeadingRowRunsOnOneLineAcrossTheTextColumns() throws Exception {
		Platform.install(new DefaultPlatformServices());
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		final ReportSection ledger = new NominalLedgerReport(workspace.getModel(), new CustomPeriodRange(
				Arrays.asList(new Period(new SimpleDate(2023, 5, 1), new SimpleDate(2023, 6, 30)))));
		// The anonymous subclass hands the ledger to the report as its definition; the captured
		// variable is final so the inner class can return it.
		OrientedReport report = new OrientedReport(true) {
			protected ReportSection getDefinition() {
				return ledger;
			}
		};

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		ReportExporter.export(pdf, report.render(new FontMetricsAdapter()));
		// The PDF is parsed straight from the in-memory bytes, and only page one is read, which is
		// where the heading row is.
		String page = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
		// The heading is wider than the Acct column it starts in.
		assertTrue(page.contains("Period: 01/05/2023 to 30/06/2023"), page);
		CompanyFixture.finish(workspace);
	}
}
