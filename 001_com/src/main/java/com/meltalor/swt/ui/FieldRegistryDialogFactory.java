/*
 * Dialog opener for inserting a field. AbstractDialogOpener receives the shell provider and the
 * main window is kept as owner. Each createDialog call builds a fresh InsertFieldDialog for the
 * parent shell and field registry.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.FieldRegistry;
import com.meltalor.swt.ui.dialog.InsertFieldDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a InsertFieldDialog for a FieldRegistry.
 */
class FieldRegistryDialogFactory extends AbstractDialogOpener<FieldRegistry> {
    final MainWindow owner;

    FieldRegistryDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, FieldRegistry fieldRegistry) {
        return new InsertFieldDialog(parent, fieldRegistry);
    }
}
