/*
 * Opens the flat-rate help topic URL from UrlConstants, using the treatment dialog's shell as
 * parent, when the flat-rate note's link is selected.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlatRateHelpListener extends SelectionAdapter {
    final VatTreatmentDialog dialog;

    FlatRateHelpListener(VatTreatmentDialog dialog) {
        this.dialog = dialog;
     }

    @Override
    public void widgetSelected(SelectionEvent e) {
        SwtUiUtils.openUrl(dialog.getShell(), UrlConstants.getHelpTopicUrlFlatRateNotes());
    }
}
