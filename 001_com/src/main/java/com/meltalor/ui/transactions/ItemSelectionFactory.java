/*
 * Builds the list report's data from the owner's filtered transactions and workspace, both read at
 * call time.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.history.Workspace;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.TransactionReport;

import java.util.List;

class ItemSelectionFactory
	extends TransactionReport {

	final TransactionContextMenu owner;

	ItemSelectionFactory(TransactionContextMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public NoticeData createData(boolean showDocument, boolean showDiscount) {
		List rows = owner.getContext().getSelection().getFilteredTransactions();
		Workspace store = owner.getContext().getWorkspace();
		return buildTransactionView(store, rows);
	}

}
