/*
 * Selection handler for security settings. When the session has two-factor authentication enabled
 * it calls updateSecuritySettings, otherwise loadAccountSettings, and it makes this choice again
 * on every click.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecuritySettingsListener extends SelectionAdapter {

    final WelcomeWindow window;

    SecuritySettingsListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        if (window.session.isTwoFactorAuthEnabled()) {
            window.updateSecuritySettings();
        } else {
            window.loadAccountSettings();
        }
    }

}
