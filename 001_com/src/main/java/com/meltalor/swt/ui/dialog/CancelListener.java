/*
 * Handles Cancel clicks by running the dialog's cancelPressed, which it can reach because both
 * classes share a package.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CancelListener implements Listener {
    final ImportStatementDialog dialog;

    CancelListener(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        dialog.cancelPressed();
    }
}
