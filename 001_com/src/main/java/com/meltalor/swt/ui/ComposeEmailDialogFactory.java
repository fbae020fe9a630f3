/*
 * Opens a ComposeEmailDialog for an EmailComposer; the generic createDialog override casts its
 * Object target and hands it to the typed overload, which builds the dialog on the given parent
 * shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.EmailComposer;
import com.meltalor.swt.ui.dialog.ComposeEmailDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ComposeEmailDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    ComposeEmailDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, EmailComposer target) {
        return new ComposeEmailDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (EmailComposer)nextTarget);
    }
}
