package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.AllocationRow;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuarterlyUpdateReportTest {

	@TempDir
	File dir;

	@Test
	void onCashBasisAPaidSubcontractorInvoiceFallsUnderItsAccount() throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.contact("Colin Carpenter", ContactType.SUPPLIER);
		BusinessFile file = fixture.workspace.getModel();
		AccountBook book = file.getCompany();
		TransactionDraft draft = new TransactionDraft();
		draft.contact = file.contactRegistry.findByName("Colin Carpenter");
		draft.ledgerAccount = book.findByName("Accounts Payable");
		draft.controlAccount = book.findByName("VAT Liability");
		draft.taxRate = new SimpleDate(2023, 5, 10);
		draft.referenceNumber = "C-7";
		draft.reference = draft.currency = draft.dueDate = draft.notes = draft.footer = draft.issueDate = "";
		draft.terms = VatTreatment.purchase(null);
		draft.lines = Arrays.asList(
				new InvoiceLine(book.findByName("Subcontractor Costs"), new Amount("1000.00", false), new TaxRate("0"), new Amount("0.00", false), "Joinery (CIS labour)"),
				new InvoiceLine(book.findByName("Income Tax and NI Liability"), new Amount("200.00", true), new TaxRate("0"), new Amount("0.00", true), "Less CIS Deduction 20%"));
		fixture.workspace.getChargeFacade().createCharge(draft, Amount.ZERO, new HashMap());
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_OUT);
		payment.getInvoiceLines().setText("Colin Carpenter");
		payment.setDate("20/05/2023");
		payment.setAmountText("800.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		payment.save();
		fixture.settle();

		List rows = OutstandingInvoicesReportTest.rows(QuarterlyUpdateReport.createReport(file,
				new Period(new SimpleDate(2023, 4, 6), new SimpleDate(2023, 7, 5)), AccountingBasis.CASH_BASIS));
		// Paid in full, the invoice counts at its gross labour under its account's category, the
		// deduction left out; not as an unallocated 800.00.
		assertEquals(Arrays.asList("[Payments to Subcontractors, , , , ]",
				"[   Subcontractor Costs, PAY1, 20/05/2023, Invoice Payment to Colin Carpenter, £1,000.00]",
				"[Total Payments to Subcontractors, , , , £1,000.00]"), rows.subList(5, 8));
	}
}
