/*
 * On selection, shows an OK-only dialog over the window's shell that explains where a card's
 * security code is found; the text is fixed and the event is not read.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecurityCodeHelpListener extends SelectionAdapter {
    final MainWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    SecurityCodeHelpListener(final MainWindow parent) {
        this.parent = parent;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        MessageDialogs.showMessageWithStyle(parent.getShell(), 
                "About Security Code", 
                "The security code is the last three digits of the number "
                        + "printed on the back of your card", 
                SWT.OK);
    }
}
