/*
 * Edits an existing payment invoice. EditPaymentAction carries the values, and applyChange writes
 * one Allocation2 back into the file. The public constructor captures the invoice being edited
 * together with the new form values. The package constructor rebuilds a stored action from two
 * Allocation2 values and their related fields.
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

import app.date.SimpleDate;

import java.util.Date;
import java.util.List;

public class PaymentAllocation extends EditPaymentAction {

	public PaymentAllocation(com.meltalor.business.Invoice candidateInvoice, Contact2 contact,
			String terms, SimpleDate date, String customerRef, Job job, String address,
			Account2 bankAccount, Account2 taxAccount, List invoiceLines,
			ScopedAmount allocationObj, String username, Date effectiveDate) {
		super(candidateInvoice, contact, terms, date, customerRef, job, address, bankAccount,
				taxAccount, invoiceLines, null, allocationObj, username, effectiveDate);
	}

	@Override
	protected void applyChange(BusinessFile file, ChangeListener listener, Allocation2 invoice) {
		// The target invoice is found in the data store by invoice.serial and is then updated in
		// place through updateInvoice.
		com.meltalor.business.Invoice candidateInvoice = (com.meltalor.business.Invoice) file.getDataStore().getInvoice(
				invoice.serial);
		// The contact, job and accounts are resolved against this file in the same way as in
		// InvoicePayment.createTransaction.
		Contact2 contact = file.getContactRegistry().getContact(invoice.index);
		AccountBook company = file.getCompany();
		Job job = invoice.detailsFor(file.valueTracker);
		// The line items are resolved through resolveInvoices on the data store before they are
		// passed in.
		file.getTotals().updateInvoice(candidateInvoice, contact, invoice.code, invoice.owner,
				invoice.reference, job, invoice.memo, invoice.primaryValueFor(company),
				invoice.secondaryValueFor(company), invoice.
				resolveInvoices(file.getDataStore()), invoice.policy, listener);
	}

	/**
	 * Rebuilds a stored action; all arguments are passed on unchanged to EditPaymentAction.
	 */
	PaymentAllocation(Date creationDate, String username, Allocation2 invoice,
			Allocation2 deletedInvoice, String customerRef, ContactType contactRoles,
			String terms, ContactType payeeRoles, String address, String memo,
			List accountLines, List ids, NumberSequenceSettings settings) {
		super(creationDate, username, invoice, deletedInvoice, customerRef, contactRoles, terms,
				payeeRoles, address, memo, accountLines, ids, settings);
	}
}
