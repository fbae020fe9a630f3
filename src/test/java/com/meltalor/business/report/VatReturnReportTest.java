package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VatReturnReportTest {

	@TempDir
	File dir;

	@Test
	void salesInvoicesGiveTheirVatAndTheirNetToTheBoxes() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		List rows = OutstandingInvoicesReportTest.rows(new VatReturnReport(workspace.getModel(),
				new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 6, 30))));
		assertTrue(rows.contains("[, 03/04/2023, INV-1, , £20.00]"));
		assertTrue(rows.contains("[Box 1 - VAT on Sales, , , , £30.00]"));
		assertTrue(rows.contains("[Box 5 - Net VAT to be Paid or Reclaimed, , , , £30.00]"));
		assertTrue(rows.contains("[Box 6 - Total Sales (ex VAT), , , , £150.00]"));
		CompanyFixture.finish(workspace);
	}
}
