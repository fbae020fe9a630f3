/*
 * Dialog opener for the VAT options. The shell provider goes up to AbstractDialogOpener and the
 * main window is stored as owner. Each createDialog call builds a separate VatOptionsDialog from
 * the parent shell and the default scheme context.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.DefaultSchemeContext;
import com.meltalor.swt.ui.dialog.VatOptionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a VatOptionsDialog for a DefaultSchemeContext.
 */
class DefaultSchemeDialogFactory extends AbstractDialogOpener<DefaultSchemeContext> {
    final MainWindow owner;

    DefaultSchemeDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, DefaultSchemeContext defaultSchemeContext) {
        return new VatOptionsDialog(parent, defaultSchemeContext);
    }
}
