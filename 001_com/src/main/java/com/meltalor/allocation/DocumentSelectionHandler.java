/*
 * Result handler for the save that ResultAction starts. It reloads the returned document into the
 * payment editor, then wraps the document in a SelectionTask report and passes that to the
 * action's applyResult for export, email or print.
 */
package com.meltalor.allocation;

import com.meltalor.business.Accountable;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction;
import com.meltalor.ui.ResultHandler;

class DocumentSelectionHandler extends ResultHandler {

    final ResultAction owner;

    DocumentSelectionHandler(final ResultAction owner) {
        this.owner = owner;
    }

    public void onSelected(final Document document) {
        final Accountable accountable = (Accountable) document;
        this.handleDocument(accountable);
        final SelectionTask task = new SelectionTask(this, accountable);
        this.owner.applyResult(task);
    }

    /**
     * Invoices and transactions each go to their own PaymentEditor loader. Any other Accountable
     * throws a RuntimeException before a report is built.
     */
    private void handleDocument(final Accountable dt) {
        if (dt instanceof Invoice) {
            PaymentEditor.loadInvoice(this.owner.owner, (Invoice) dt);
        } else if (dt instanceof Transaction) {
            PaymentEditor.loadTransaction(this.owner.owner, (Transaction) dt);
        } else {
            throw new RuntimeException();
        }
    }

    @Override
    public void handleResult(final Object output) {
        this.onSelected((Document) output);
    }

}
