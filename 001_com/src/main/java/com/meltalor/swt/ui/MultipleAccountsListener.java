/*
 * Keeps a journal's split flag in step with the multiple-accounts button: each selection copies
 * the button's checked state into dialog.transaction.setSplit.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Switches a journal between one account on each side and several.
 */
class MultipleAccountsListener extends SelectionAdapter {
    final GeneralTransactionDialog dialog;

    MultipleAccountsListener(GeneralTransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // While the dialog's settingControl flag is true, selections are ignored, so the split
        // flag is written only when that flag is clear.
        if (!dialog.settingControl) {
            dialog.transaction.setSplit(dialog.multipleAccountsButton.getSelection());
        }
    }
}
