/*
 * Handles Back clicks by calling stepBack on the dialog's shared model; it refreshes no controls
 * itself.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class BackListener implements Listener {
    final ImportStatementDialog dialog;

    BackListener(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        dialog.model.stepBack();
    }
}
