/*
 * Opens a SubmittedUpdateWizardDialog for a ReportActions target; the generic createDialog
 * override casts its Object target and passes it to the typed overload, which builds the dialog on
 * the given parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ReportActions;
import com.meltalor.swt.ui.dialog.SubmittedUpdateWizardDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class SubmittedUpdateWizardDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    SubmittedUpdateWizardDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, ReportActions target) {
        return new SubmittedUpdateWizardDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (ReportActions)nextTarget);
    }
}
