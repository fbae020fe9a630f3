/*
 * Handles focus loss on the flat rate text. The text is written to the model only while the scheme
 * is enabled, but the dialog is refreshed either way.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FlatRateTextFocusListener extends FocusAdapter {

    final VatTreatmentDialog dialog;

    FlatRateTextFocusListener(VatTreatmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (dialog.model.isSchemeEnabled()) {
            dialog.model.setSchemeCode(dialog.flatRateText.getText());
        }

        // With the scheme disabled, this refresh puts the model's scheme code back into the field.
        dialog.refresh();
    }

}
