/*
 * Modify listener that copies the whole ID text into the dialog's transaction through setId on
 * every change, so the transaction follows each keystroke.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Passes each edit of a journal's ID on to the journal.
 */
class IdModifyListener implements ModifyListener {
    final GeneralTransactionDialog dialog;

    IdModifyListener(GeneralTransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        dialog.transaction.setId(dialog.idText.getText());
    }
}
