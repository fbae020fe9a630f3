package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Shell;

import com.meltalor.network.auth.NetClient;

/**
 * Logs out in the background, then disposes the associated shell on the UI
 * thread.
 */
class ShellWaitThread extends Thread {
    final Shell shell;
    final WelcomeWindow owner;

    ShellWaitThread(final WelcomeWindow owner, final String title, final Shell shell) {
        super(title);
        this.owner = owner;
        this.shell = shell;
    }

    @Override
    public void run() {
        // Logout runs on this background thread, and disposal is posted back because SWT needs the
        // UI thread.
        NetClient.logout();
        SwtUiUtils.runAsync(this.shell, new DisposeShellRunnable(owner, shell));
    }
}
