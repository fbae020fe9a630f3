/*
 * When the No radio button becomes selected, relabels OK to Next and clears retryMode, so the next
 * OK opens the detail page instead of retrying.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NoRetrySelectionListener extends SelectionAdapter {
    final InvalidAuthorisationDialog dialog;
    NoRetrySelectionListener(InvalidAuthorisationDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        // SWT radio buttons also fire a selection event when they are deselected, so the selection
        // state is checked first.
        if (dialog.noRetryButton.getSelection()) {
            dialog.getButton(IDialogConstants.OK_ID).setText("Next");
            dialog.retryMode = false;
        }
    }
}
