/*
 * Supplies AbstractDialogOpener with the dialog to build for a NamedCallback. The shell provider
 * goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.home.NamedCallback;
import com.meltalor.swt.ui.dialog.NiNumberDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a NiNumberDialog for a NamedCallback.
 */
class NamedCallbackDialogFactory extends AbstractDialogOpener<NamedCallback> {
    final MainWindow owner;

    NamedCallbackDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, NamedCallback namedCallback) {
        // Each call builds a new NiNumberDialog on the given parent shell, handing it the
        // NamedCallback as received.
        return new NiNumberDialog(parent, namedCallback);
    }
}
