/*
 * Transaction report over one invoice saved by a SaveCompletionCallback. It returns that invoice
 * as its transaction and reads account settings from the panel, reached through the callback and
 * then the action.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Invoice2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.invoiceprint.TransactionReport;

class SavedTransactionResult extends TransactionReport {

	final Invoice2 transaction;
	final SaveCompletionCallback parent;

	SavedTransactionResult(SaveCompletionCallback parent, Invoice2 invoice) {
		this.parent = parent;
		this.transaction = invoice;
	}

	@Override
	protected AccountSettings getAccountSet() {
		return parent.owner.owner.context.settings;
	}

	@Override
	public Invoice2 getTransaction() {
		return transaction;
	}

}
