/*
 * Adapts the report model's selection to a ReceiptReport. The workspace and the payment are read
 * from the selection on every call, so the report follows whatever transaction is currently
 * selected.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Accountable;
import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.receipt.ReceiptReport;

public class CustomerSource extends ReceiptReport {

	private ReportModel context;

	public CustomerSource(ReportModel context) {
		this.context = context;
	}

	@Override
	protected Workspace getWorkspace() {
		return context.getSelection().getStore();
	}

	@Override
	public Accountable getPayment() {
		Document selectedTransaction = context.getSelection().getSelectedTransaction();
		// Null when the selected document is not Accountable.
		return selectedTransaction instanceof Accountable ? (Accountable) selectedTransaction : null;
	}

}
