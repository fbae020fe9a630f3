/*
 * Deletion task for a TransferEntry: after the inherited checks it deletes the transfer through
 * the workspace's invoices collection, the same one DeleteInvoiceTask uses, and returns null.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;

class DeleteTransferTask extends DeleteTask {

    final TransferEntry transaction;

    DeleteTransferTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document document,
            TransferEntry transaction) {
        super(visitor, owner, session, document);
        this.transaction = transaction;
    }

    @Override
    protected Object performSave() {
        parent.getWorkspace().getInvoices().delete(transaction);
        return null;
    }

}
