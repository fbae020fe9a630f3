/*
 * Opens an EmailStatusDialog for a SentEmailsModel; the generic createDialog override casts its
 * Object target and delegates to the typed overload, which builds the dialog on the given parent
 * shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.SentEmailsModel;
import com.meltalor.swt.ui.dialog.EmailStatusDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class EmailStatusDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    EmailStatusDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, SentEmailsModel target) {
        return new EmailStatusDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (SentEmailsModel)nextTarget);
    }
}
