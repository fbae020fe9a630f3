/*
 * Shared base of the per-type deletion tasks: it keeps the creating visitor and the document, and
 * its canSave gate decides whether a subclass's performSave runs.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;

abstract class DeleteTask extends SaveOperation {

    private final Document target;
    final DeleteVisitor parent;

    DeleteTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document target) {
        super(owner, session, visitor.moreOptions);
        this.parent = visitor;
        this.target = target;
    }

    @Override
    protected boolean canSave() {
        // A stale document is reported and refused before the user is asked to confirm anything.
        if (AccountLookups.isStaleTransaction(session, target)) {
            host.navigator.confirm("Transaction already deleted by another user", "Delete Result");
            return false;
        }
        // The confirmation prompt appears only while getRefreshCount() is zero; with a nonzero
        // count this check passes without asking.
        if (getRefreshCount() == 0 && !parent.confirmDelete()) {
            return false;
        }
        return true;
    }
}
