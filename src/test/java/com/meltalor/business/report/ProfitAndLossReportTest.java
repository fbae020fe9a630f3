/*
 * Builds profit and loss reports over CompanyFixture's trading journal, alone or with
 * SalesFixture's invoices, and picks out single rows by label to check which period column an
 * amount lands in. Each test opens a fresh journal in the temporary folder and closes it with
 * CompanyFixture.finish.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfitAndLossReportTest {

	@TempDir
	File dir;

	@Test
	void incomeFallsInThePeriodOfItsDateOnly() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		// The two periods meet without overlapping: the first ends on 1 May and the second starts
		// on 2 May, so any date matches one column at most.
		Period april = new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 5, 1));
		Period may = new Period(new SimpleDate(2023, 5, 2), new SimpleDate(2023, 5, 31));
		ProfitAndLossReport report = new ProfitAndLossReport(workspace.getModel(), Arrays.asList(april, may), false);

		// The fee is dated 2 May: the first day of the second period, the day after the first ends.
		assertArrayEquals(new String[] { "Consulting Income", "£0.00", "£250.00" }, row(report, "Consulting Income"));
		// The label is matched by prefix, and the trailing space keeps a label such as "Netting"
		// from matching. Cell 2 is the second period's column.
		assertTrue(row(report, "Net ")[2].equals("£250.00"));
		CompanyFixture.finish(workspace);
	}

	@Test
	void thisFinancialYearStartsOnTheBusinessYearStartNotOnTheNewestDate() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);
		ProfitAndLossReport report = new ProfitAndLossReport(workspace.getModel(), PeriodRange.thisFinancialYearVsYearAgo(), false);

		// The year starts 1 April 2023, so both invoices, of April and June, fall in it.
		assertArrayEquals(new String[] { "Sales Income", "£150.00", "£0.00" }, row(report, "Sales Income"));
		CompanyFixture.finish(workspace);
	}

	/**
	 * Returns the first row whose first cell, once trimmed, starts with the label, so indented
	 * account rows still match. A missing row fails the test instead of returning null.
	 */
	private static String[] row(ReportSection report, String label) {
		for (Iterator i = report.getRows().iterator(); i.hasNext();) {
			String[] cells = ((ReportRow) i.next()).toStrings();
			if (cells[0].trim().startsWith(label))
				return cells;
		}
		throw new AssertionError("No row " + label);
	}
}
