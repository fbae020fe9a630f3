/*
 * Toggle handler for end-to-end encryption. If the session reports it enabled, the window disables
 * it; otherwise the window opens its change-password dialog instead.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EncryptionToggleListener extends SelectionAdapter {

    final WelcomeWindow window;

    EncryptionToggleListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        if (window.session.isEndToEndEnabled()) {
            window.disableEndToEnd();
        } else {
            window.openChangePasswordDialog();
        }
    }

}
