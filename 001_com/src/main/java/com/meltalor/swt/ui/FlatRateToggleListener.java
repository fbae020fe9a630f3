/*
 * Selection listener that calls the flat rate dialog's updateEnabledState on every selection; the
 * check box state itself is read there.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Ticking or clearing the flat rate box enables or disables the rate.
 */
class FlatRateToggleListener extends SelectionAdapter {
    final FlatRateSchemeDialog dialog;

    FlatRateToggleListener(FlatRateSchemeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.updateEnabledState();
    }
}
