/*
 * Checks that a new user's billing periods can be fetched and written as one PDF. The first
 * period's line items are checked, and then the whole list is passed through
 * InvoiceExporter.buildBatchDocument and InvoiceStreamWriter into a temporary file.
 */
package com.meltalor.network.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.network.StandIn;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The billing page saves the invoices of the periods due as one PDF.
 */
class InvoicePdfTest {

	@Test
	void invoicesOfThePeriodsDueAreSavedAsPdf() throws Exception {
		StandIn.start();
		User user = NetClient.createUser(new UserInfo("Ian", "Vance", "ian@example.com", "+44", "7700900789"), "ian secret", "NO_SURVEY", null, true);
		// createUser leaves the user logged in, and getPeriodDetails relies on that session. The
		// singleton list asks for period index 0 only.
		List periods = BillingService.getPeriodDetails(Collections.singletonList(0));
		BillingPeriod period = (BillingPeriod) periods.get(0);
		assertFalse(period.lineItems.isEmpty());
		// The period's first line item is priced at the period's whole amount.
		assertEquals(period.amount, period.lineItems.get(0).unitPrice);

		File pdf = File.createTempFile("invoices", ".pdf");
		try (FileOutputStream out = new FileOutputStream(pdf)) {
			new InvoiceStreamWriter(InvoiceExporter.buildBatchDocument(periods, user.userInfo)).write(out);
		}
		// ISO-8859-1 maps each byte to one char, so the file's first four bytes can be compared as
		// text with the PDF signature.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		NetClient.logout();
	}
}
