/*
 * Opens a SubmittedReturnDialog for a VatReturnComparison; the generic createDialog override casts
 * its Object target and delegates to the typed overload, which builds the dialog on the given
 * parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.VatReturnComparison;
import com.meltalor.swt.ui.dialog.SubmittedReturnDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class SubmittedReturnDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    SubmittedReturnDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, VatReturnComparison target) {
        return new SubmittedReturnDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (VatReturnComparison)nextTarget);
    }
}
