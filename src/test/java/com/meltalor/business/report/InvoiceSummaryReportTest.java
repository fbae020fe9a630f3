/*
 * Renders the customer invoice summary for one quarter of the trading and sales fixture and checks
 * the invoice lines and totals as strings.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvoiceSummaryReportTest {

	@TempDir
	File dir;

	@Test
	void eachInvoiceWithItsVatTotalAndWhatIsStillDue() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		List rows = OutstandingInvoicesReportTest.rows(new InvoiceSummaryReport(workspace.getModel(), ContactType.CUSTOMER,
				new CustomPeriodRange(Arrays.asList(new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 6, 30))))));
		// INV-1 of 120.00 with 70.00 received, INV-2 of 60.00 unpaid.
		assertEquals(Arrays.asList("[, 03/04/2023, INV-1, PO-7, , £20.00, £120.00, £50.00]",
				"[, 10/06/2023, INV-2, PO-7, , £10.00, £60.00, £60.00]", "[, , , , Total:, £30.00, £180.00, £110.00]"), rows.subList(4, 7));
		// The period total repeats the section's figures.
		assertEquals("[TOTAL for period 01/04/2023 to 30/06/2023:, , , , , £30.00, £180.00, £110.00]", rows.get(8));
		CompanyFixture.finish(workspace);
	}
}
