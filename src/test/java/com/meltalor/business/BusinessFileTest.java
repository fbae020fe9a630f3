/*
 * Posts documents straight through a new BusinessFile's components, with no dialog involved.
 * Contacts go through contactRegistry, invoices through invoiceCalculator, receipts through totals
 * and jobs through valueTracker. Each document takes its id from the ledger's allocateId. The
 * first test follows an invoice and a part receipt through the account, invoice and customer
 * balances. The second checks that an invoice update refused because of a deleted job leaves the
 * balances as they were.
 */
package com.meltalor.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.Side;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.util.ChangeListener;

import app.date.SimpleDate;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class BusinessFileTest {

	/**
	 * true marks the credit side, matching getValue(true), which reads a balance as a credit.
	 */
	private static Amount credit(String value) {
		return new Amount(new BigDecimal(value), true);
	}

	/**
	 * Reads a balance on the debit side. The checks use compareTo, so 120 and 120.00 count as
	 * equal even though BigDecimal.equals would reject the different scales.
	 */
	private static BigDecimal debitBalance(Account2 account) {
		return account.getBalance().getValue(false);
	}

	@Test
	void invoiceAndPaymentPostedThroughANewFileMoveTheBalances() {
		SimpleDate date = new SimpleDate(2024, 4, 6);
		// A new file comes with default accounts, which are found below by their names.
		BusinessFile file = NewBusinessFileDialog.createBusinessFile(new CompanyDetails(), date, Side.LEFT);
		AccountBook book = file.getCompany();
		Account2 receivable = book.findByName("Accounts Receivable");
		Account2 sales = book.findByName("Sales Income");
		Account2 vat = book.findByName("VAT Liability");
		Account2 bank = book.findByName("Cheque Account");
		ContactDetails details = new ContactDetails();
		details.name = "Acme Ltd";
		Contact2 customer = file.contactRegistry.createContact(file.contactRegistry.nextId(), details, new ChangeListener());

		TransactionDraft draft = new TransactionDraft();
		draft.contact = customer;
		draft.ledgerAccount = receivable;
		draft.controlAccount = vat;
		draft.date = date;
		draft.journalMemo = draft.shipTo = draft.contactReference = draft.comments = draft.freeText = draft.notes = "";
		draft.referenceNumber = "1";
		draft.vatTreatment = VatTreatment.sale(null);
		// One line of 100.00 net at 20% with 20.00 of tax, so the invoice totals 120.00.
		draft.lines = Arrays.asList(new Object[] {new InvoiceLine(sales, credit("100.00"), new TaxRate("0.2"), credit("20.00"), "Work")});
		InvoiceTransaction invoice = file.invoiceCalculator.createInvoice(file.ledger.allocateId(), draft, new ChangeListener());

		// The invoice debits Accounts Receivable with 120.00 and credits Sales Income with 100.00
		// and VAT Liability with 20.00, which balances.
		assertEquals(0, debitBalance(receivable).compareTo(new BigDecimal("120.00")));
		assertEquals(0, sales.getBalance().getValue(true).compareTo(new BigDecimal("100.00")));
		assertEquals(0, vat.getBalance().getValue(true).compareTo(new BigDecimal("20.00")));

		// A receipt from the customer: settled from Accounts Receivable into the bank.
		file.totals.createTransaction(file.ledger.allocateId(), customer, "1", date, "Receipt", null, "", receivable, bank,
				Collections.singletonList(new AmountPair(invoice, credit("70.00"))), null, new ChangeListener());

		// 70.00 of the 120.00 is received. The bank gains 70.00, and receivable, the invoice's
		// amount due and the customer's balance all fall to 50.00.
		assertEquals(0, debitBalance(bank).compareTo(new BigDecimal("70.00")));
		assertEquals(0, debitBalance(receivable).compareTo(new BigDecimal("50.00")));
		assertEquals(0, invoice.getAmountDue().getValue(true).compareTo(new BigDecimal("50.00")));
		assertEquals(0, customer.getBalance().getValue(false).compareTo(new BigDecimal("50.00")));
		// The invoice still reports UNPAID while 50.00 remains due.
		assertSame(PaymentStatus.UNPAID, invoice.getOverrideRateValue());
		// Two transactions are stored: the invoice and the receipt.
		assertEquals(2, file.getDataStore().getTransactions().size());
	}
	@Test
	void anEditRefusedForADeletedJobLeavesTheBalancesMatchingTheInvoice() {
		SimpleDate date = new SimpleDate(2024, 4, 6);
		BusinessFile file = NewBusinessFileDialog.createBusinessFile(new CompanyDetails(), date, Side.LEFT);
		AccountBook book = file.getCompany();
		Account2 receivable = book.findByName("Accounts Receivable");
		Account2 sales = book.findByName("Sales Income");
		ContactDetails details = new ContactDetails();
		details.name = "Acme Ltd";
		Contact2 customer = file.contactRegistry.createContact(file.contactRegistry.nextId(), details, new ChangeListener());
		TransactionDraft draft = new TransactionDraft();
		draft.contact = customer;
		draft.ledgerAccount = receivable;
		draft.controlAccount = book.findByName("VAT Liability");
		draft.date = date;
		draft.journalMemo = draft.shipTo = draft.contactReference = draft.comments = draft.freeText = draft.notes = "";
		draft.referenceNumber = "1";
		draft.vatTreatment = VatTreatment.sale(null);
		draft.lines = Arrays.asList(new Object[] {new InvoiceLine(sales, credit("100.00"), new TaxRate("0.2"), credit("20.00"), "Work")});
		InvoiceTransaction invoice = file.invoiceCalculator.createInvoice(file.ledger.allocateId(), draft, new ChangeListener());
		// The job is added and then removed, so the draft below refers to a job the file no longer
		// holds.
		Job kitchen = file.valueTracker.addJob(file.valueTracker.allocateId(), "Kitchen", new ChangeListener());
		file.valueTracker.removeJob(kitchen, new ChangeListener(), true);

		// The line doubles and the job picked meanwhile was deleted: the edit is refused.
		draft.lines = Arrays.asList(new Object[] {new InvoiceLine(sales, credit("200.00"), new TaxRate("0.2"), credit("40.00"), "Work")});
		// Had the update been applied, the doubled line would have moved receivable to 240.00 and
		// sales to 200.00.
		draft.job = kitchen;
		assertThrows(IllegalArgumentException.class, () -> file.invoiceCalculator.updateInvoice(invoice, draft, new ChangeListener()));

		// Receivable and sales must still agree with the invoice's own total and net total after
		// the refusal.
		assertEquals(0, debitBalance(receivable).compareTo(invoice.getTotal().getValue(true)));
		assertEquals(0, sales.getBalance().getValue(true).compareTo(invoice.getNetTotal().getValue(true)));
	}
}
