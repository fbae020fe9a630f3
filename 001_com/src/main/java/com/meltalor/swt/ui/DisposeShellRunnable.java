/*
 * Disposes the shell given at construction when run; the wait thread queues it with runAsync
 * because SWT widgets may only be touched on the UI thread.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Shell;

/**
 * Disposes the given shell.
 */
class DisposeShellRunnable implements Runnable {
    final Shell shell;
    final WelcomeWindow owner;

    DisposeShellRunnable(final WelcomeWindow owner, final Shell shell) {
        this.owner = owner;
        this.shell = shell;
    }

    @Override
    public void run() {
        this.shell.dispose();
    }
}
