/*
 * Runs an EntityAction on one document as an edit step: the staleness check is answered from the
 * store of the action's selection, and opening the editor hands the document back to the action's
 * onAction.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;

class ActionRunner extends AbstractEditAction {
    
    final Document entity;
    final EntityAction action;
    
    ActionRunner(EntityAction action, Workspace session, ScreenContext context, Document entity) {
        super(session, context);
        this.action = action;
        this.entity = entity;
    }

    @Override
    protected boolean isDeleted() {
        return AccountLookups.isStaleTransaction(this.action.ui.getStore(), this.entity);
    }
    
    @Override
    protected void openEditor() {
        // Runs the action's hook, which does nothing unless a subclass overrides onAction.
        this.action.onAction(this.entity);
    }
    
}
