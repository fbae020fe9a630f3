/*
 * Selection handler that opens, through SwtUiUtils.openUrl with the window's shell, the URL that
 * getPricingLink returns at the time of each click.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PricingLinkListener extends SelectionAdapter {

    final WelcomeWindow window;

    PricingLinkListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        SwtUiUtils.openUrl(window.getShell(), window.getPricingLink());
    }

}
