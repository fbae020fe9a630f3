/*
 * Counterpart to NoRetrySelectionListener: when the Try Again radio button becomes selected, it
 * restores the OK label to Try Again and sets retryMode, so OK retries.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TryAgainSelectionListener extends SelectionAdapter {
    final InvalidAuthorisationDialog dialog;
    TryAgainSelectionListener(InvalidAuthorisationDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        // Deselection also fires this event, so only a newly selected button acts.
        if (dialog.tryAgainButton.getSelection()) {
            dialog.getButton(IDialogConstants.OK_ID).setText("Try Again");
            dialog.retryMode = true;
        }
    }
}
