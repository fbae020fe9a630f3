/*
 * Selects ledger documents that are business invoice transactions and still match the edited
 * invoice's original contact type and schedule. For each match, the invoice calculator sets new
 * payment details from the given schedule. The selection and iteration come from the EntityFilter
 * base, which is given the list of linked document keys.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Schedule;

import java.util.List;

/**
 * Matches invoices with the same type and schedule as the edited invoice.
 */
class InvoiceLinkMatcher extends EntityFilter {

	final InvoiceTransaction invoice;

	InvoiceLinkMatcher(InvoiceTransaction invoice, List linkedDocumentKeys) {
		super(linkedDocumentKeys);
		this.invoice = invoice;
	}

	@Override
	protected boolean matches(Document transaction) {
		if (!(transaction instanceof com.meltalor.business.InvoiceTransaction))
			return false;
		com.meltalor.business.InvoiceTransaction invoiceTransaction = (com.meltalor.business.InvoiceTransaction) transaction;
		// Matches against the original values, not the revised ones, so documents linked under the
		// old key are found after the key changes.
		return (invoiceTransaction.getContact().getId() == invoice.original.type)
				&& invoice.original.schedule.equals(invoiceTransaction.getSchedule());
	}

	@Override
	protected void applyToEntity(BusinessFile ledger, Document document, Schedule schedule) {
		ledger.invoiceCalculator.setPaymentDetails((com.meltalor.business.InvoiceTransaction) document, schedule);
	}
}
