/*
 * Opens an InvalidAuthorisationDialog for a TaxDetailsEditor; the generic createDialog override
 * casts its Object target and hands it to the typed overload, which builds the dialog on the given
 * parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.TaxDetailsEditor;
import com.meltalor.swt.ui.dialog.InvalidAuthorisationDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class InvalidAuthorisationDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    InvalidAuthorisationDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, TaxDetailsEditor target) {
        return new InvalidAuthorisationDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (TaxDetailsEditor)nextTarget);
    }
}
