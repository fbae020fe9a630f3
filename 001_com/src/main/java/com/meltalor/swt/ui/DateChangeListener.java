/*
 * State listener that ignores the value it is given and copies the dialog's date field text into
 * its transaction through setDate.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Passes the date typed for a journal on to it.
 */
class DateChangeListener implements StateListener {
    final GeneralTransactionDialog dialog;

    DateChangeListener(GeneralTransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object date) {
        dialog.transaction.setDate(dialog.dateField.getText());
    }
}
