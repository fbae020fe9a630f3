/*
 * Action that opens the About dialog, parented to the shell that SwtUiUtils.getActiveShellOrChild
 * selects, starting from the welcome window's shell.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.swt.ui.dialog.AboutDialog;

class AboutAction extends Action {

    final WelcomeWindow window;

    AboutAction(WelcomeWindow window, String text) {
        super(text);
        this.window = window;
    }

    @Override
    public void run() {
        Shell shell = SwtUiUtils.getActiveShellOrChild(window.getShell());
        new AboutDialog(shell).open();
    }

}
