/*
 * Provides the action that turns a selected order or quote into a new invoice. It reads the
 * panel's current transaction and, when that is a TransferEntry, clones it into a DocumentEditor
 * and opens that through the host dispatcher. Whether the selection is a purchase, read from the
 * same selection, picks the icon and the command label.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.TransferEntry;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.util.ChangeSource;

/**
 * Extends SelectionAction directly rather than SingleSelectionAction because the selection it
 * works on must be a TransferEntry, not an InvoiceTransaction.
 */
class CopyToInvoiceAction extends SelectionAction {
	final TransactionContextMenu owner;

	CopyToInvoiceAction(TransactionContextMenu owner, String title, ChangeSource changeNotifier) {
		super(title, changeNotifier);
		this.owner = owner;
	}

	@Override
	public void onAction(Object eventSource) {
		copyToInvoice((TransferEntry) eventSource);
	}

	public void copyToInvoice(TransferEntry entry) {
		DialogContext invoiceEntry = owner.getComponent(DocumentEditor.class);
		DocumentEditor copied = DocumentEditor.cloneToInvoice(invoiceEntry, entry);
		owner.host.dispatcher.getComponent(DocumentEditor.class).open(copied);
	}

	@Override
	public boolean isEnabled() {
		TransferEntry selectedOrder = getSelectedEntry();
		return selectedOrder != null && selectedOrder.isPurchase() == isPurchase();
	}

	@Override
	public IconFile getButtonType() {
		return isPurchase() ? IconFile.PURCHASE_ORDER_TO_INVOICE : IconFile.QUOTE_TO_INVOICE;
	}

	@Override
	public String getLabel() {
		return "Copy To Invoice...";
	}

	@Override
	public boolean isSingleSelection() {
		return true;
	}

	@Override
	public String getCommandLabel() {
		return isPurchase() ? "Purchase Invoice For Selected Order" : "Invoice For Selected Quote";
	}

	@Override
	protected TransferEntry getSelectedEntry() {
		// Any document that is not a TransferEntry yields null, which disables the action.
		Document ede = owner.currentTransaction();
		return (ede instanceof TransferEntry ? (TransferEntry) ede : null);
	}

	/**
	 * With nothing selected, or with a document that is not a TransferEntry, this is false, so the
	 * quote icon and wording are shown.
	 */
	public boolean isPurchase() {
		TransferEntry selectedOrder = getSelectedEntry();
		return selectedOrder != null && selectedOrder.isPurchase();
	}

}
