/*
 * Dialog opener for date entry: the constructor hands the shell provider to AbstractDialogOpener
 * and keeps the owner window. createDialog returns a new DateEntryDialog on the given parent shell
 * and model.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.DateEntryModel;
import com.meltalor.swt.ui.dialog.DateEntryDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a DateEntryDialog for a DateEntryModel.
 */
class DateEntryDialogFactory extends AbstractDialogOpener<DateEntryModel> {
    final MainWindow owner;

    DateEntryDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, DateEntryModel model) {
        return new DateEntryDialog(parent, model);
    }
}
