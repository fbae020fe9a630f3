/*
 * After a successful payment, shows a success message box, then continues navigation after login
 * with the window's passwordResetFlag. The result value is ignored.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

import com.meltalor.ui.ResultHandler;

class PaymentSuccessHandler extends ResultHandler {

    final WelcomeWindow window;

    PaymentSuccessHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handle(Object result) {
        SwtUiUtils.showMessageBox(window.getShell(), "Success",
            "Your payment was successful - thank you.",
            SWT.OK);
        window.navigateAfterLogin(window.passwordResetFlag);
    }

}
