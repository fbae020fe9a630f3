/*
 * Lets AbstractDialogOpener open a BusinessSelectDialog for an AllocationLoader. Every
 * createDialog call makes a new dialog on the parent shell it is given. The constructor hands the
 * shell provider to the superclass and keeps the owning MainWindow in a field.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.AllocationLoader;
import com.meltalor.swt.ui.dialog.BusinessSelectDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a BusinessSelectDialog for a AllocationLoader.
 */
class AllocationLoaderDialogFactory extends AbstractDialogOpener<AllocationLoader> {
    final MainWindow owner;

    AllocationLoaderDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, AllocationLoader allocationLoader) {
        return new BusinessSelectDialog(parent, allocationLoader);
    }
}
