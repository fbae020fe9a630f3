/*
 * Opens a PermissionsDialog for an AccessMode; the generic createDialog override casts its Object
 * target and delegates to the typed overload, which builds the dialog on the given parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.AccessMode;
import com.meltalor.swt.ui.dialog.PermissionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class PermissionsDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    PermissionsDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, AccessMode target) {
        return new PermissionsDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (AccessMode)nextTarget);
    }
}
