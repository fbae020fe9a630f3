/*
 * Builds a trading company with sales in a temporary journal, wraps the first sales invoice in a
 * TransactionView and renders its TOTAL, TOTAL_EX_VAT and BALANCE_DUE columns.
 */
package com.meltalor.ui.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.SalesFixture;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The amount columns of the invoice list: a sales invoice, a credit inside, shows its total and the
 * part still due as positive sums.
 */
class AmountColumnTest {

	@TempDir
	File dir;

	@Test
	void aSalesInvoiceShowsItsTotalAndBalanceDuePositive() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		InvoiceTransaction[] sales = SalesFixture.addSales(workspace);

		TransactionView row = TransactionView.create(sales[0]);
		assertEquals("£120.00", Column.TOTAL.render(row));
		assertEquals("£100.00", Column.TOTAL_EX_VAT.render(row));
		// Total 120 less 100 ex VAT leaves 20 of VAT, and 50 of the 120 is still owed, all shown
		// without a minus sign.
		assertEquals("£50.00", Column.BALANCE_DUE.render(row));
		CompanyFixture.finish(workspace);
	}
}
