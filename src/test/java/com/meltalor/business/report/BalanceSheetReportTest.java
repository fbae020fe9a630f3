/*
 * Builds the trading and sales fixture and renders a balance sheet with one column per date. Each
 * row is checked as the string form given by OutstandingInvoicesReportTest.rows.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BalanceSheetReportTest {

	@TempDir
	File dir;

	@Test
	void balancesOnEachDateAndEquityMatchingNetAssets() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		// The second date is INV-2's own: a balance as of a date counts that day's postings.
		List rows = OutstandingInvoicesReportTest.rows(new BalanceSheetReport(workspace.getModel(),
				Arrays.asList(new SimpleDate(2023, 4, 30), new SimpleDate(2023, 6, 10))));
		// Receivable is 120.00 from INV-1 at the end of April. By 10 June it is 120 − 70 received
		// + 60 for INV-2 = 110.
		assertTrue(rows.contains("[Accounts Receivable, £120.00, £110.00]"));
		// The bank is empty at 30 April. By 10 June it holds 250 from GEN1 plus the 70 receipt,
		// 320 in all.
		assertTrue(rows.contains("[Cheque Account, £0.00, £320.00]"));
		// VAT is 20 on INV-1, then 20 + 10 from INV-2 = 30.
		assertTrue(rows.contains("[VAT Liability, £20.00, £30.00]"));
		// Net assets are 120 − 20 = 100, then 110 + 320 − 30 = 400.
		assertTrue(rows.contains("[Net Assets, £100.00, £400.00]"));
		// Equity must equal net assets on each date.
		assertEquals("[Total Equity, £100.00, £400.00]", rows.get(rows.size() - 2));
		CompanyFixture.finish(workspace);
	}
}
