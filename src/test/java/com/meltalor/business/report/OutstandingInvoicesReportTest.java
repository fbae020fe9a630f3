/*
 * Checks aged debtors by days overdue on two dates and holds rows, the helper the other report
 * tests use to turn rows into strings.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutstandingInvoicesReportTest {

	@TempDir
	File dir;

	@Test
	void agedDebtorsBucketWhatIsOutstandingOnTheDate() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		List rows = rows(aged(workspace, new SimpleDate(2023, 7, 1)));
		// INV-1 was due 3 April, so on 1 July it is 89 days overdue. With 70 received, 50.00 is
		// left, in the 61–90 bucket.
		assertEquals("[, 03/04/2023, INV-1, PO-7, Bob Builder, 03/04/2023, 89, £50.00]", rows.get(rows.indexOf("[61 - 90 Days Overdue, , , , , , , ]") + 1));
		// INV-2 is 21 days past 10 June on 1 July, in the 1–30 bucket.
		assertEquals("[, 10/06/2023, INV-2, PO-7, Bob Builder, 10/06/2023, 21, £60.00]", rows.get(rows.indexOf("[1 - 30 Days Overdue, , , , , , , ]") + 1));
		assertEquals("[TOTAL, , , , , , , £110.00]", rows.get(rows.size() - 2));

		// Before the receipt of 1 May the whole of INV-1 was outstanding, and INV-2 was not yet raised.
		rows = rows(aged(workspace, new SimpleDate(2023, 4, 20)));
		// On 20 April INV-1 is 17 days overdue and none of its 120.00 has been paid.
		assertEquals("[, 03/04/2023, INV-1, PO-7, Bob Builder, 03/04/2023, 17, £120.00]", rows.get(rows.indexOf("[1 - 30 Days Overdue, , , , , , , ]") + 1));
		assertEquals("[TOTAL, , , , , , , £120.00]", rows.get(rows.size() - 2));
		CompanyFixture.finish(workspace);
	}

	private static OutstandingInvoicesReport aged(Workspace workspace, SimpleDate asOf) {
		// A customer report grouped by days overdue as of the given date.
		return new OutstandingInvoicesReport(workspace.getModel(), ContactType.CUSTOMER, new AgingOptions(AgingGroup.DAYS_OVERDUE, asOf));
	}

	/**
	 * Package-private so the other report tests share it. Each row becomes Arrays.toString of its
	 * cell strings, giving the "[a, b, …]" form they compare against.
	 */
	static List rows(ReportSection report) {
		List rows = new ArrayList();
		for (Iterator i = report.getRows().iterator(); i.hasNext();)
			rows.add(java.util.Arrays.toString(((ReportRow) i.next()).toStrings()));
		return rows;
	}
}
