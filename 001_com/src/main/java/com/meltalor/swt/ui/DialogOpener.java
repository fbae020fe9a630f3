/*
 * Lets an AsyncDialogTask build its dialog through the owning action's createDialog, parented on
 * that action's current shell.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.dialogs.Dialog;

/** Opens a dialog. */
class DialogOpener extends AsyncDialogTask {

    final DialogAction action;

    DialogOpener(DialogAction action) {
        this.action = action;
    }

    @Override
    public Dialog createDialog() {
        return action.createDialog(action.shellProvider.getShell());
    }
}
