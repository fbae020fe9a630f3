/*
 * Menu action that supplies an AboutDialog to its DialogAction base, building it on whichever
 * shell is passed to createDialog; the menu name and shell provider go straight to that base.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.AboutDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class AboutDialogFactory extends DialogAction {
    final MainWindow window;

    AboutDialogFactory(MainWindow owner, String menuName, IShellProvider dialogShellProvider) {
        super(menuName, dialogShellProvider);
        this.window = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        return new AboutDialog(dialogShell);
    }
}
