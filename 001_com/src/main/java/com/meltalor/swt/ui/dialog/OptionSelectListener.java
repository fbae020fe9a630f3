/*
 * Selecting a radio option stores its fixed index, given when the button was created, as the
 * model's chosen choice, then refreshes the dialog's dependent controls.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OptionSelectListener extends SelectionAdapter {
    final int optionIndex;
    final VatTreatmentDialog dialog;

    OptionSelectListener(VatTreatmentDialog dialog, int i) {
        this.dialog = dialog;
        this.optionIndex = i;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.model.choices.setSelectedIndex(optionIndex);
        dialog.refresh();
    }
}
