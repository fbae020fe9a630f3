/*
 * Deletion task for a JournalTransaction: it keeps DeleteTask.canSave unchanged, and its
 * performSave deletes the journal from the workspace's journals, returning null as the save
 * result.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;

class DeleteJournalTask extends DeleteTask {

    final JournalTransaction transaction;

    DeleteJournalTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document document,
            JournalTransaction transaction) {
        super(visitor, owner, session, document);
        this.transaction = transaction;
    }

    @Override
    protected Object performSave() {
        parent.getWorkspace().getJournals().delete(transaction);
        return null;
    }

}
