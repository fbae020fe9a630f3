/*
 * Listener that shows an informational OK message box. The box tells users who lost their Google
 * Authenticator app to contact customer support, naming the app through AppConstants.APP_NAME. The
 * event argument is not read.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ContactSupportListener implements Listener {

    final WelcomeWindow window;

    ContactSupportListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleEvent(Event event) {
        String title = "Contact Support";
        String message = "If you no longer have access to your Google "
                + "Authenticator app, please contact " + AppConstants.APP_NAME + " "
                + "customer support for information on how to gain access "
                + "to your account.";
        SwtUiUtils.showMessageBox(window.getShell(), title, message, SWT.ICON_INFORMATION | SWT.OK);
    }

}
