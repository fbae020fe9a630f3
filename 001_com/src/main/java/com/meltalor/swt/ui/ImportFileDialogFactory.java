/*
 * Opens an ImportFileDialog for a BankImportController; the generic createDialog override casts
 * its Object target and delegates to the typed overload, which builds the dialog on the given
 * parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.BankImportController;
import com.meltalor.swt.ui.dialog.ImportFileDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ImportFileDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    ImportFileDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, BankImportController target) {
        return new ImportFileDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (BankImportController)nextTarget);
    }
}
