/*
 * Copies the flat-rate checkbox state into the model and refreshes the dialog, so the rate label
 * and field follow the model's enabled flag.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlatRateToggleListener extends SelectionAdapter {

    final VatTreatmentDialog dialog;

    FlatRateToggleListener(VatTreatmentDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.model.setSchemeSelected(dialog.flatRateButton.getSelection());
        dialog.refresh();
    }
}
