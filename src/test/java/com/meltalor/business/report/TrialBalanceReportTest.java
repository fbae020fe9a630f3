/*
 * Checks the trial balance at 30 June 2023 of the trading journal plus SalesFixture's invoices and
 * receipt, comparing every rendered row, blank and total rows included.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrialBalanceReportTest {

	@TempDir
	File dir;

	@Test
	void listsThePostedAccountsAndBalances() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		// Current earnings is made of the income accounts listed, so it has no row of its own.
		assertEquals(Arrays.asList("[, , ]", "[Accounts Receivable, £110.00, ]", "[Cheque Account, £320.00, ]",
				"[VAT Liability, , £30.00]", "[Consulting Income, , £250.00]", "[Sales Income, , £150.00]", "[, , ]",
				"[TOTAL, £430.00, £430.00]", "[, , ]"),
				OutstandingInvoicesReportTest.rows(new TrialBalanceReport(workspace.getModel(), new SimpleDate(2023, 6, 30))));
		CompanyFixture.finish(workspace);
	}
}
