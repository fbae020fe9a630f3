package com.meltalor.swt.ui;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/** Platform neutral implementation of dialog IAction interface. */
public abstract class DialogAction extends Action {

    final IShellProvider shellProvider;

    public DialogAction(String label, IShellProvider shellProvider) {
        super(label);
        // A shell provider is required, because the shell is looked up when the action runs.
        Validate.notNull(shellProvider);
        this.shellProvider = shellProvider;
    }

    @Override
    public void run() {
        // The shell is read from the provider at run time. Dialog creation is passed to
        // DialogOpener, which calls createDialog.
        new DialogOpener(this).openOn(shellProvider.getShell().getDisplay());
    }

    /**
     * Subclass hook. Creates the dialog associated with this action.
     *
     * @param shell the parent shell
     * @return  the dialog
     */
    protected abstract Dialog createDialog(Shell shell);
}
