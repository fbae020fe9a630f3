/*
 * Closes the given shell when run; SwtDialogContext uses it as the default callback for wait
 * dialogs.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Shell;

/** Closes a shell. */
class ShellCloser implements Runnable {

    final Shell shell;
    final SwtDialogContext context;

    ShellCloser(SwtDialogContext context, Shell shell) {
        this.context = context;
        this.shell = shell;
    }

    @Override
    public void run() {
        shell.close();
    }
}
