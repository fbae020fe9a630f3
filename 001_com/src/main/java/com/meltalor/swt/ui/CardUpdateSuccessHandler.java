/*
 * Result handler that runs after a card update succeeds; it ignores the result value.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

import com.meltalor.ui.ResultHandler;

class CardUpdateSuccessHandler extends ResultHandler {

    final WelcomeWindow window;

    CardUpdateSuccessHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleResult(Object result) {
        // Switches to the main page before showing the confirmation box, so the page has already
        // changed while the box is displayed.
        window.showMainPage();
        SwtUiUtils.showMessageBox(window.getShell(), "Success",
            "Your card details have been updated successfully.",
            SWT.OK);
    }

}
