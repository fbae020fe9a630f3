/*
 * Resets the logo dialog to no image when the Clear Image button is pressed, by passing null to
 * setLogo.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearImageListener extends SelectionAdapter {

    final BusinessLogoDialog dialog;

    ClearImageListener(BusinessLogoDialog dialog) {
        this.dialog = dialog;
    }

    public void widgetSelected(SelectionEvent e) {
        dialog.setLogo(null);
    }
}
