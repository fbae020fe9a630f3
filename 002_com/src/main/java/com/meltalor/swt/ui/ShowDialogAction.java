/*
 * JFace action whose run opens an AboutDialog on the shell that MessageDialogs.resolveParentShell
 * picks from the window's shell. The menu text comes from the constructor.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.AboutDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

class ShowDialogAction extends Action {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     * @param text   Text
     */
    ShowDialogAction(final WelcomeWindow parent, final String text) {
        super(text);
        
        this.parent = parent;
    }

    @Override
    public void run() {
        Shell shell = MessageDialogs.resolveParentShell(parent.getShell());
        
        new AboutDialog(shell).open();
    }
}
