/*
 * Starts the file chooser and image load in the logo dialog when the Select Image button is
 * pressed.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectImageListener extends SelectionAdapter {

    final BusinessLogoDialog dialog;

    SelectImageListener(BusinessLogoDialog dialog) {
        this.dialog = dialog;
    }

    public void widgetSelected(SelectionEvent e) {
        dialog.selectImageFile();
    }
}
