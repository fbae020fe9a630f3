/*
 * Opens an editor seeded from a visited transaction, choosing the editor kind by the transaction's
 * type. Each handled visit builds its editor from a DialogContext obtained through the owner's
 * findHandler, then passes that editor to the dispatcher's handler registered for the same editor
 * class. End-of-year adjustments and credit notes are refused with an IllegalStateException.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.TransactionActions;
import com.meltalor.allocation.TransactionEditor;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice2;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;

class CloneVisitor implements TransactionVisitor {

    final CopyTransactionAction owner;

    CloneVisitor(CopyTransactionAction owner) {
        this.owner = owner;
    }

    @Override
    public void visit(JournalTransaction trans) {
        TransactionEditor editor = TransactionEditor.open(owner.findHandler(TransactionEditor.class), trans);
        owner.parent.dispatcher.getHandler(TransactionEditor.class).handle(editor);
    }

    @Override
    public void visit(InvoiceTransaction visited) {
        // The cast requires the visited object to also be an Invoice2; otherwise it fails with a
        // ClassCastException.
        cloneEntity((Invoice2) visited);
    }

    /**
     * Shared by invoice transactions and transfer entries, which both go through
     * DocumentEditor.cloneDocument.
     */
    private void cloneEntity(Invoice2 visited) {
        DocumentEditor documentEditor = DocumentEditor.cloneDocument(owner.findHandler(DocumentEditor.class), visited);
        owner.parent.dispatcher.getHandler(DocumentEditor.class).handle(documentEditor);
    }

    @Override
    public void visit(EndOfYearAdjustment trans) {
        throw new IllegalStateException("Cannot clone end of year");
    }

    @Override
    public void visit(Invoice trans) {
        PaymentEditor paymentEditor = AllocationFactory.fromPayment(owner.findHandler(PaymentEditor.class), trans);
        owner.parent.dispatcher.getHandler(PaymentEditor.class).handle(paymentEditor);
    }

    @Override
    public void visit(CreditNote payment) {
        throw new IllegalStateException("Cannot clone credit allocation");
    }

    @Override
    public void visit(Transaction trans) {
        // Plain transactions also open in a PaymentEditor, but it is built by
        // TransactionActions.createForEdit rather than by AllocationFactory.fromPayment as for
        // invoices.
        PaymentEditor paymentEditor = TransactionActions.createForEdit(owner.findHandler(PaymentEditor.class), trans);
        owner.parent.dispatcher.getHandler(PaymentEditor.class).handle(paymentEditor);
    }

    @Override
    public void visit(TransferEntry journal) {
        // The same Invoice2 cast precondition applies here as for invoice transactions.
        cloneEntity((Invoice2) journal);
    }
}
