package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

import com.meltalor.ui.ResultHandler;

/**
 * Clears the billing page's busy state and pops up an error dialog when a
 * request goes wrong.
 */
class ErrorDialogCallback extends ResultHandler<RuntimeException> {
    final WelcomeWindow owner;

    ErrorDialogCallback(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(final RuntimeException error) {
        // The busy state is cleared first, so the billing page is usable again whatever the dialog
        // does.
        this.owner.clearBusyIndicator(this.owner.billingPage);
        SwtUiUtils.showMessageBox(this.owner.getShell(), "Something went wrong!", error.getMessage(), SWT.ICON_ERROR);
    }
}
