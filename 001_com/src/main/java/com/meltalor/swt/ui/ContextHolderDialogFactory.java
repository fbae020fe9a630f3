/*
 * Dialog opener for import: the shell provider goes to AbstractDialogOpener and the main window is
 * kept as owner. Each createDialog call returns a fresh ImportDialog for the given parent shell
 * and context holder.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ContextHolder;
import com.meltalor.swt.ui.dialog.ImportDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ImportDialog for a ContextHolder.
 */
class ContextHolderDialogFactory extends AbstractDialogOpener<ContextHolder> {
    final MainWindow owner;

    ContextHolderDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, ContextHolder contextHolder) {
        return new ImportDialog(parent, contextHolder);
    }
}
