/*
 * Transaction visitor that sends an opened report row to the reports-panel method that matches the
 * transaction's runtime type.
 */
package com.meltalor.h.home;

import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Invoice;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;
import com.meltalor.h.actions.EditTransactionAction;

class ReportEventListener implements TransactionVisitor {
	final ReportsPanel owner;

	ReportEventListener(ReportsPanel owner) {
		this.owner = owner;
	}
	@Override
	public void visit(CreditNote transaction) {
		// Credit notes open through their own panel method, not as ledger entries.
		owner.openCreditNote(transaction);
	}
	@Override
	public void visit(EndOfYearAdjustment transaction) {
		// End-of-year adjustments cannot be edited, so a message is shown in place of an editor.
		owner.host.navigator.showMessage(
				EditTransactionAction.END_OF_YEAR_MESSAGE, "Cannot Edit");
	}
	@Override
	public void visit(JournalTransaction transaction) {
		owner.openGeneralLedgerRow(transaction);
	}
	@Override
	public void visit(InvoiceTransaction transaction) {
		// Invoice transactions and transfer entries both open as ledger entries.
		owner.openLedgerEntry(transaction);
	}
	@Override
	public void visit(Transaction transaction) {
		// Handles anything the visitor interface routes as a plain Transaction.
		owner.openTransaction(transaction);
	}

	@Override
	public void visit(Invoice transaction) {
		owner.openInvoice(transaction);
	}

	@Override
	public void visit(TransferEntry transaction) {
		owner.openLedgerEntry(transaction);
	}
}
