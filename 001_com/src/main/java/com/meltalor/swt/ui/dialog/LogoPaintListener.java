/*
 * Forwards each paint of the preview canvas to the dialog's paintPreview, which draws the scaled
 * logo.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class LogoPaintListener implements PaintListener {

    final BusinessLogoDialog dialog;

    LogoPaintListener(BusinessLogoDialog dialog) {
        this.dialog = dialog;
    }

    public void paintControl(PaintEvent e) {
        dialog.paintPreview(e);
    }
}
