/*
 * Records creating or deleting a payment against invoices: PaymentAction holds the shared
 * behaviour and this class adds the invoice-specific parts. All three factory methods stamp
 * Clock.now() as the effective date. createSimple derives the sales flag from the contact's type,
 * and createFromPayment captures an existing invoice with forward set to false. createTransaction
 * turns the stored Allocation2 values into an invoice by resolving the contact, accounts and job
 * against the BusinessFile and then calling createInvoice on its totals. getEntityType labels the
 * action by whether a policy is set and whether the payment direction is reversed.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.Contact2;
import com.meltalor.business.Job;
import com.meltalor.business.history.Allocation2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class InvoicePayment extends PaymentAction {

	/**
	 * Used by InvoicePaymentSerializer to rebuild a stored action from values it has read.
	 */
	InvoicePayment(Date effectiveDate, String username, boolean creation, Allocation2 invoice,
			int seq, String supplierRef, ContactType role, List lines, String notes, 
			NumberSequenceSettings settings, boolean paymentDirectionReversed) {
		super(effectiveDate, username, creation, invoice, seq, supplierRef, role, lines, 
				notes, settings, paymentDirectionReversed);
	}
	
	public InvoicePayment(Contact2 customer, String terms, SimpleDate date, String customerRef,
			Job job, String address, Account2 bankAccount, Account2 taxAccount, List invoiceLines,
			ScopedAmount adjustment, String userId, Date effectiveDate, boolean isSales, String policy) {
		super(customer, terms, date, customerRef, job, address, bankAccount, taxAccount, invoiceLines, 
				null, adjustment, userId, effectiveDate, isSales, policy);
	}
	
	public InvoicePayment(com.meltalor.business.Invoice invoice, String username, Date effectiveDate,
			boolean forward) {
		super(invoice, username, effectiveDate, forward);
	}

	public static InvoicePayment create(Contact2 contact, String userId, SimpleDate date,
			String supplierRef,	Job job, String notes, Account2 bankAccount, Account2 taxAccount,
			List lineItems, ScopedAmount allocationObj, String username, String policy, boolean isInvoice) {
		return new InvoicePayment(contact, userId, date, supplierRef, job, notes, bankAccount,
				taxAccount, lineItems, allocationObj, username, Clock.now(), isInvoice, policy);
	}
	
	public static InvoicePayment createSimple(Contact2 contact, String userId, SimpleDate date,
			String supplierRef,	Job job, String notes, Account2 bankAccount, Account2 taxAccount,
			List lineItems, ScopedAmount allocationObj, String username) {
		// A null contact fails here with IllegalArgumentException, before getType would be called
		// on it.
		Validate.notNull(contact);
		return new InvoicePayment(contact, userId, date, supplierRef, job, notes, bankAccount,
				taxAccount, lineItems, allocationObj, username, Clock.now(),
				contact.getType() == ContactType.CUSTOMER, null);
	}

	public static InvoicePayment createFromPayment(com.meltalor.business.Invoice invoice,
			String username) {
		return new InvoicePayment(invoice, username, Clock.now(), false);
	}
	
	@Override
	protected com.meltalor.business.Invoice createTransaction(BusinessFile file, int id, Allocation2 invoice,
			ChangeListener listener) {
		// The contact is looked up by invoice.index, and the bank and tax accounts are resolved
		// against the file's company, so they are this file's own account objects.
		Contact2 contact = file.getContactRegistry().getContact(invoice.index);
		AccountBook company = file.getCompany();
		Account2 bankAccount = invoice.primaryValueFor(company);
		Account2 taxAccount = invoice.secondaryValueFor(company);
		Job job = invoice.detailsFor(file.valueTracker);
		// The id argument goes straight to createInvoice, and the lines are resolved against the
		// data store first.
		return file.getTotals().createInvoice(id, contact, invoice.code, invoice.owner,
				invoice.reference, job, invoice.memo, bankAccount, taxAccount,
				invoice.resolveInvoices(file.getDataStore()), invoice.policy, listener);
	}
	
	@Override
	protected String getEntityType() {
		// The advance label wins over the direction check: a reversed payment that has a policy
		// still reads "Advance Payment".
		if (isAdvance()) {
			return "Advance Payment";
		}
		return isPaymentDirectionReversed() ? "Refund Payment" : "Invoice Payment";
	}
	
	private boolean isAdvance() {
		// Any non-null policy counts as an advance, an empty string included.
		return details.policy != null;
	}
}
