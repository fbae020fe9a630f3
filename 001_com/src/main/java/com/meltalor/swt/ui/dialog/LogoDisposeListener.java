/*
 * Releases the logo dialog's images when its preview canvas is disposed, by calling clearImage.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class LogoDisposeListener implements DisposeListener {

    final BusinessLogoDialog dialog;

    LogoDisposeListener(BusinessLogoDialog dialog) {
        this.dialog = dialog;
    }

    public void widgetDisposed(DisposeEvent e) {
        dialog.clearImage();
    }
}
