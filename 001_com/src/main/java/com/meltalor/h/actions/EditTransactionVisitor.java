/*
 * Chooses and opens an editor by transaction type. Each visit builds an editor from the handler
 * the action finds for that editor class, then shows it through the parent context's dispatcher
 * handler for the same class. Journals get a TransactionEditor; invoice transactions and transfers
 * get a DocumentEditor; invoices, credit notes and plain transactions get a PaymentEditor from
 * different factories. End of Year Adjustments only get a refusal.
 */
package com.meltalor.h.actions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;
import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.TransactionActions;
import com.meltalor.allocation.TransactionEditor;

class EditTransactionVisitor implements TransactionVisitor {

    final EditTransactionAction action;

    EditTransactionVisitor(EditTransactionAction action) {
        this.action = action;
    }

    @Override
    public void visit(JournalTransaction journal) {
        TransactionEditor editor = TransactionEditor.edit(action.findHandler(TransactionEditor.class), journal);
        // One class token picks both the handler the editor is built from and the dispatcher
        // handler that shows it.
        action.parent.dispatcher.getHandler(TransactionEditor.class).show(editor);
    }

    @Override
    public void visit(InvoiceTransaction invoiceTransaction) {
        // Invoice transactions and transfers share openEditor; the cast throws a
        // ClassCastException for any object that is not an Invoice2.
        openEditor((Invoice2) invoiceTransaction);
    }

    private void openEditor(Invoice2 invoice) {
        DocumentEditor editor = DocumentEditor.editDocument(action.findHandler(DocumentEditor.class), invoice);
        action.parent.dispatcher.getHandler(DocumentEditor.class).show(editor);
    }

    @Override
    public void visit(EndOfYearAdjustment adjustment) {
        action.parent.navigator.showMessage(EditTransactionAction.END_OF_YEAR_MESSAGE, "Cannot Edit");
    }

    @Override
    public void visit(Invoice invoice) {
        // Invoices, credit notes and plain transactions differ only in the factory that builds
        // their PaymentEditor.
        PaymentEditor editor = AllocationFactory.fromPaymentNew(action.findHandler(PaymentEditor.class), invoice);
        action.parent.dispatcher.getHandler(PaymentEditor.class).show(editor);
    }

    @Override
    public void visit(CreditNote creditNote) {
        PaymentEditor editor = AllocationFactory.createForCreditNote(action.findHandler(PaymentEditor.class), creditNote);
        action.parent.dispatcher.getHandler(PaymentEditor.class).show(editor);
    }

    @Override
    public void visit(Transaction transaction) {
        PaymentEditor editor = TransactionActions.create(action.findHandler(PaymentEditor.class), transaction);
        action.parent.dispatcher.getHandler(PaymentEditor.class).show(editor);
    }

    @Override
    public void visit(TransferEntry transfer) {
        openEditor((Invoice2) transfer);
    }

}
