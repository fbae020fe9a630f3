/*
 * After a successful payment, switches WelcomeWindow to business selection first and then shows an
 * OK-only success message. The task's result, always null from PaymentTask, is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

import org.eclipse.swt.SWT;

class PaymentSuccessCallback extends ResultHandler<Object> {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    PaymentSuccessCallback(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void handleResult(final Object theResult) {
        parent.showBusinessSelection();
        MessageDialogs.showMessageWithStyle(parent.getShell(), 
                "Success", "Your payment was successful - thank you.", SWT.OK);
    }
}
