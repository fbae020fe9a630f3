/*
 * On a state change, reads the dialog's dateField text and passes it to the payment's setDate; the
 * value the event carries is ignored.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Passes the date typed for a payment on to it.
 */
class DateChangeListener implements StateListener {
    final AllocationDialog dialog;

    DateChangeListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object date) {
        dialog.payment.setDate(dialog.dateField.getText());
    }
}
