/*
 * Checks the VAT return report in two setups. In the first, SalesFixture's invoices feed their VAT
 * and net into the boxes. In the second, the business uses cash accounting, and an invoice and a
 * part payment are entered through the document and payment editors so that only the paid share
 * counts. Rows are strings from OutstandingInvoicesReportTest's helper and are checked by
 * membership, not by position.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.AllocationRow;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;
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
		// Box 1 is the 20.00 and 10.00 VAT of the two invoices, and Box 6 is their 100.00 and
		// 50.00 net. Box 5 equals Box 1, so nothing is set against it in this quarter.
		assertTrue(rows.contains("[Box 1 - VAT on Sales, , , , £30.00]"));
		assertTrue(rows.contains("[Box 5 - Net VAT to be Paid or Reclaimed, , , , £30.00]"));
		assertTrue(rows.contains("[Box 6 - Total Sales (ex VAT), , , , £150.00]"));
		CompanyFixture.finish(workspace);
	}

	@Test
	void onCashAccountingAPaymentBringsInItsShareOfTheInvoice() throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		// The company details are read from the record facade, switched to cash basis and VAT
		// registered, and written back with setJournal before any invoice is saved.
		CompanyDetails details = fixture.workspace.getRecordFacade().getJournal();
		BusinessDetailsCallback vat = new BusinessDetailsCallback();
		vat.setAccountingBasis(AccountingBasis.CASH_BASIS);
		details.setVatDetails(vat);
		details.setVatRegistered(true);
		fixture.workspace.getRecordFacade().setJournal(details);
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("Bob Builder");
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.setSubject("1");
		line.setAmountFromText("200.00");
		editor.save();
		fixture.settle();
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_IN);
		payment.getContactLookup().setText("Bob Builder");
		// 120.00 is half of the 240.00 gross, so only half of each figure counts: 20.00 of VAT and
		// 100.00 of sales.
		payment.setAmountText("120.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		payment.save();
		fixture.settle();

		// Half of 200.00 + 40.00 VAT received.
		List rows = OutstandingInvoicesReportTest.rows(new VatReturnReport(fixture.workspace.getModel(),
				new Period(new SimpleDate(2000, 1, 1), new SimpleDate(2100, 1, 1))));
		// rows.toString() is the failure message, so a mismatch prints every row.
		assertTrue(rows.containsAll(Arrays.asList("[Box 1 - VAT on Sales, , , , £20.00]", "[Box 6 - Total Sales (ex VAT), , , , £100.00]")), rows.toString());
	}
}
