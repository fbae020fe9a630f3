/*
 * Opens the model's reclaim-EU-VAT URL whenever any link in the treatment help text is selected.
 * The event's link text is not consulted, so every link opens the same URL.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TreatmentHelpLinkListener extends SelectionAdapter {
    final VatTreatmentDialog dialog;

    TreatmentHelpLinkListener(VatTreatmentDialog dialog) {
        this.dialog = dialog;
     }

    @Override
    public void widgetSelected(SelectionEvent e) {
        SwtUiUtils.openUrl(dialog.getShell(), dialog.model.reclaimEuVatUrl());
    }
}
