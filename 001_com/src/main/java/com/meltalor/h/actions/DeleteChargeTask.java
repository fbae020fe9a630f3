/*
 * Deletion task for a Transaction: once DeleteTask's checks pass, performSave removes it from the
 * workspace's charges and returns null.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.Transaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;

class DeleteChargeTask extends DeleteTask {

    final Transaction charge;

    DeleteChargeTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document document,
            Transaction charge) {
        super(visitor, owner, session, document);
        this.charge = charge;
    }

    @Override
    protected Object performSave() {
        // When DeleteVisitor creates the task, this is the same Workspace that was passed to the
        // constructor as session.
        parent.getWorkspace().getCharges().delete(charge);
        return null;
    }

}
