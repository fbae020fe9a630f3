/*
 * Lets AbstractDialogOpener open a BankSelectDialog for a BankNameStep. Each createDialog call
 * makes a new dialog on the parent shell it is given. The constructor hands the shell provider to
 * the superclass and stores the owning MainWindow.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.BankNameStep;
import com.meltalor.swt.ui.dialog.BankSelectDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a BankSelectDialog for a BankNameStep.
 */
class BankNameStepDialogFactory extends AbstractDialogOpener<BankNameStep> {
    final MainWindow owner;

    BankNameStepDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, BankNameStep bankNameStep) {
        return new BankSelectDialog(parent, bankNameStep);
    }
}
