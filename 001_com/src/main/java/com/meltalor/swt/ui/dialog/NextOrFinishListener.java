/*
 * Handles the Next or Finish button: once every transaction is reviewed it runs okPressed to save,
 * and otherwise it asks the model for the next unreviewed one.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NextOrFinishListener implements Listener {
    final ImportStatementDialog dialog;

    NextOrFinishListener(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        if (dialog.model.allReviewed()) {
            dialog.okPressed();
        } else {
            dialog.model.selectNextUnreviewed();
        }
    }
}
