/*
 * Base for the invoice actions. It narrows the owner's current transaction to an
 * InvoiceTransaction, returning null for any other document, and derives purchase or sale from it.
 * Every call reads the selection live from the owner, so enabling, labels and icons follow the
 * latest selection.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.util.ChangeSource;

abstract class SingleSelectionAction extends SelectionAction {

	final TransactionContextMenu owner;

	public SingleSelectionAction(TransactionContextMenu owner, String title, ChangeSource changeNotifier) {
		super(title, changeNotifier);
		this.owner = owner;
	}
	
	@Override
	protected InvoiceTransaction getSelectedEntry() {
		Document ede = owner.currentTransaction();
		return (ede instanceof InvoiceTransaction ? (InvoiceTransaction) ede : null);
	}

	public boolean isPurchase() {
		InvoiceTransaction selectedInvoice = getSelectedEntry();
		return selectedInvoice != null && selectedInvoice.isPurchase();
	}

	@Override
	public boolean isSingleSelection() {
		return true;
	}

}
