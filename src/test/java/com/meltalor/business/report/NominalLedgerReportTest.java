/*
 * Renders the nominal ledger over May and June. The first test checks receivable's opening
 * balance, running balance and totals. The second checks that an invoice posted to Current
 * Earnings through the importer still appears.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.importer.Importer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NominalLedgerReportTest {

	@TempDir
	File dir;

	@Test
	void eachPostingWithTheAccountBalanceAfterIt() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		// May and June: INV-1 of April is before the period and makes the opening balance.
		Period period = new Period(new SimpleDate(2023, 5, 1), new SimpleDate(2023, 6, 30));
		List rows = OutstandingInvoicesReportTest.rows(new NominalLedgerReport(workspace.getModel(), new CustomPeriodRange(Arrays.asList(period))));
		// The account heading row is found first; the four rows after it are the account's lines.
		int receivable = rows.indexOf("[Accounts Receivable, , , , , , , ]");
		// The opening line is dated the period start but leaves out that day's receipt. Then 120 −
		// 70 = 50, and 50 + 60 = 110, with debits of 60 and credits of 70.
		assertEquals(Arrays.asList("[, 01/05/2023, , Balance at 01/05/2023, , , , £120.00]",
				"[, 01/05/2023, 1, Receipt, Bob Builder, , £70.00, £50.00]",
				"[, 10/06/2023, INV-2, , Bob Builder, £60.00, , £110.00]",
				"[, , , Total:, , £60.00, £70.00, £110.00]"), rows.subList(receivable + 1, receivable + 5));
		// Current Earnings gets no section of its own.
		assertFalse(rows.contains("[Current Earnings, , , , , , , ]"));
		CompanyFixture.finish(workspace);
	}

	@Test
	void anInvoiceOnTheCurrentEarningsAccountLeavesTheReportWhole() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		// Current Earnings has no section of its own; the import takes it as a line account.
		String[][] table = { { "Type", "Date", "ID", "Name", "VAT Treatment ID", "Lines", "Line 1 Description", "Line 1 Quantity", "Line 1 Account",
				"Line 1 Unit Price", "Line 1 Amount", "Line 1 VAT Amount", "Line 1 VAT Rate" },
				{ "Invoice", "03/05/2023", "INV-9", "Bob Builder", "0", "1", "Work", "1", "Current Earnings", "60.00", "60.00", "0.00", "0%" } };
		Importer.postImport(workspace, Importer.importRows(workspace, table).report);

		Period period = new Period(new SimpleDate(2023, 5, 1), new SimpleDate(2023, 6, 30));
		List rows = OutstandingInvoicesReportTest.rows(new NominalLedgerReport(workspace.getModel(), new CustomPeriodRange(Arrays.asList(period))));
		// No sales were added, so INV-9 alone gives a running balance of 60.00. The message prints
		// every row if the check fails.
		assertTrue(rows.contains("[, 03/05/2023, INV-9, , Bob Builder, £60.00, , £60.00]"), rows.toString());
		CompanyFixture.finish(workspace);
	}
}
