/*
 * Turns a visit for a specific transaction type into a deletion. Each visit overload calls a
 * private delete overload, which builds the matching DeleteTask subclass and calls save on it. End
 * of Year Adjustments are the exception and only get a refusal message. The tasks call back into
 * this visitor for the workspace, the confirmation prompt and moreOptions.
 */
package com.meltalor.h.actions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.io.LineBreakConstants;

public class DeleteVisitor implements TransactionVisitor {

    protected ScreenContext owner;
    protected Workspace workspace;
    /**
     * Passed on to SaveOperation by DeleteTask's constructor; it also picks the wording in
     * confirmDelete and in DeleteInvoiceTask's hint.
     */
    final boolean moreOptions;

    public DeleteVisitor(ScreenContext parent, Workspace session, boolean moreOptions) {
        this.owner = parent;
        this.workspace = session;
        this.moreOptions = moreOptions;
    }

    @Override
    public void visit(JournalTransaction journal) {
        delete(journal);
    }

    @Override
    public void visit(InvoiceTransaction invoiceTransaction) {
        delete(invoiceTransaction);
    }

    @Override
    public void visit(Invoice invoice) {
        delete(invoice);
    }

    @Override
    public void visit(EndOfYearAdjustment adjustment) {
        // No task is created, so for this type nothing is confirmed or deleted.
        owner.navigator.showMessage("Cannot delete End of Year Adjustments.  " + LineBreakConstants.SYSTEM_LINE_BREAK
                + "To view financial year options, select menu item Setup > Financial Year", "Cannot Delete");
    }

    @Override
    public void visit(CreditNote creditNote) {
        delete(creditNote);
    }

    @Override
    public void visit(Transaction transaction) {
        delete(transaction);
    }

    @Override
    public void visit(TransferEntry transfer) {
        delete(transfer);
    }

    final Workspace getWorkspace() {
        return workspace;
    }

    private void delete(JournalTransaction journal) {
        // The same object is passed twice: once as the Document the stale check inspects, and once
        // as the typed entity that performSave deletes.
        new DeleteJournalTask(this, owner, getWorkspace(), journal, journal).save();
    }

    private void delete(TransferEntry transfer) {
        new DeleteTransferTask(this, owner, getWorkspace(), transfer, transfer).save();
    }

    private void delete(InvoiceTransaction invoiceTransaction) {
        new DeleteInvoiceTask(this, owner, getWorkspace(), invoiceTransaction, invoiceTransaction).save();
    }

    private void delete(Invoice invoice) {
        new DeletePaymentTask(this, owner, getWorkspace(), invoice, invoice).save();
    }

    final boolean confirmDelete() {
        // Returns the user's answer; DeleteTask calls this only while its refresh count is zero.
        return owner.navigator.confirm(moreOptions ? "Are you sure you want to delete this transaction?"
                : "Are you sure you want to delete the selected transaction?", "Confirm Delete");
    }

    private void delete(CreditNote creditNote) {
        new DeleteCreditNoteTask(this, owner, getWorkspace(), creditNote, creditNote).save();
    }

    private void delete(Transaction transaction) {
        new DeleteChargeTask(this, owner, getWorkspace(), transaction, transaction).save();
    }

}
