/*
 * Edit task that GeneralTransactionAction submits; its openEditor hook forwards to the owning
 * action's openEditor, so the editor setup stays in the action.
 */
package com.meltalor.h.actions;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.ScreenContext;

class GeneralTransactionTask extends AbstractEditAction {

    final GeneralTransactionAction owner;

    GeneralTransactionTask(GeneralTransactionAction owner, Workspace session, ScreenContext context) {
        super(session, context);
        this.owner = owner;
    }

    @Override
    protected void openEditor() {
        owner.openEditor();
    }

}
