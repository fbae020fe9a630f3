/*
 * Deletion task for a CreditNote: once DeleteTask's stale and confirmation checks pass,
 * performSave removes the entry through the workspace's payments collection, which
 * DeletePaymentTask also uses, and returns null.
 */
package com.meltalor.h.actions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;

class DeleteCreditNoteTask extends DeleteTask {

    final CreditNote entry;

    DeleteCreditNoteTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document document,
            CreditNote entry) {
        super(visitor, owner, session, document);
        this.entry = entry;
    }

    @Override
    protected Object performSave() {
        parent.getWorkspace().getPayments().delete(entry);
        return null;
    }

}
