/*
 * Reads the selection through the owning model on each call, so the report shows what is selected
 * when it is built. getBlockReason gives a message while nothing is selected and null otherwise.
 * createData wraps the current selection in a one-element list for buildTransactionView.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.h.receipt.TransactionReport;

import java.util.Collections;

/**
 * The transaction selected in the list, with its postings. Blocked while none is selected.
 */
class SingleTransactionReport extends TransactionReport {

	final ReportModel owner;

	SingleTransactionReport(ReportModel owner) {
		this.owner = owner;
	}

	/**
	 * The delivery note of the selected invoice, for lists of invoices.
	 */
	static ReportBase create(ReportModel owner) {
		// Returns a DeliveryNoteSelection for the owner, not an instance of this class.
		return new DeliveryNoteSelection(owner);
	}

	@Override
	public NoticeData createData(boolean standardLayout, boolean single) {
		Document selected = owner.getSelection().getSelectedTransaction();
		return buildTransactionView(owner.getWorkspace(), Collections.singletonList(selected));
	}

	@Override
	public String getBlockReason() {
		return owner.getSelection().getSelectedTransaction() == null ? "No transaction is selected in list" : null;
	}
}
