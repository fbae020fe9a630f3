/*
 * Lists each customer with the balance from the trading and sales fixture and checks the rows as
 * strings.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContactDetailsReportTest {

	@TempDir
	File dir;

	@Test
	void eachContactOfTheTypeWithItsBalance() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);

		List rows = OutstandingInvoicesReportTest.rows(new ContactDetailsReport(workspace.getModel(), ContactType.CUSTOMER));
		// Sam Supplies is a supplier and stays out.
		assertEquals(Arrays.asList("[Bob Builder, , , , , , ]", "[, Phone 1:, , Balance:, £110.00, , ]"), rows.subList(1, 3));
		// The exact row count also proves no other contact is listed.
		assertEquals(7, rows.size());
		CompanyFixture.finish(workspace);
	}
}
