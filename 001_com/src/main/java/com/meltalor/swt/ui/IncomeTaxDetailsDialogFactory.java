/*
 * Dialog opener for income tax details. The constructor hands the shell provider to
 * AbstractDialogOpener and keeps the main window as owner. createDialog builds a new
 * HmrcCodeDialog from the given parent shell and model, so each call gets a separate dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.IncomeTaxDetailsModel;
import com.meltalor.swt.ui.dialog.HmrcCodeDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a HmrcCodeDialog for a IncomeTaxDetailsModel.
 */
class IncomeTaxDetailsDialogFactory extends AbstractDialogOpener<IncomeTaxDetailsModel> {
    final MainWindow owner;

    IncomeTaxDetailsDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, IncomeTaxDetailsModel incomeTaxDetailsModel) {
        return new HmrcCodeDialog(parent, incomeTaxDetailsModel);
    }
}
