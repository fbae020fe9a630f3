/*
 * On selection, opens the URL returned by WelcomeWindow.getPricingUrl through
 * MessageDialogs.openUrl with the window's shell; the selection event itself is not read.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowSharingHelpListener extends SelectionAdapter {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    ShowSharingHelpListener(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        MessageDialogs.openUrl(parent.getShell(), parent.getPricingUrl());
    }
}
