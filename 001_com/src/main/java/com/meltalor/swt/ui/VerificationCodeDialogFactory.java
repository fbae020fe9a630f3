/*
 * Opens a VerificationCodeDialog for an EmailVerificationForm; the generic createDialog override
 * casts its Object target and delegates to the typed overload, which builds the dialog on the
 * given parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.EmailVerificationForm;
import com.meltalor.swt.ui.dialog.VerificationCodeDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class VerificationCodeDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    VerificationCodeDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, EmailVerificationForm target) {
        return new VerificationCodeDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (EmailVerificationForm)nextTarget);
    }
}
