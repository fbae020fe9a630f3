/*
 * Opens an HmrcAuthCodeDialog for an HmrcAuthorisation; the generic createDialog override casts
 * its Object target and delegates to the typed overload, which builds the dialog on the given
 * parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.HmrcAuthorisation;
import com.meltalor.swt.ui.dialog.HmrcAuthCodeDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class HmrcAuthCodeDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    HmrcAuthCodeDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, HmrcAuthorisation target) {
        return new HmrcAuthCodeDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (HmrcAuthorisation)nextTarget);
    }
}
