/*
 * Selection handler that explains the card security code in a plain OK message box over the
 * welcome window's shell. It keeps no state beyond the window.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CardCodeHelpListener extends SelectionAdapter {

    final WelcomeWindow window;

    CardCodeHelpListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        String title = "About Security Code";
        String message = "The security code is the last three digits of the number printed on the back of your card";
        SwtUiUtils.showMessageBox(window.getShell(), title, message, SWT.OK);
    }

}
