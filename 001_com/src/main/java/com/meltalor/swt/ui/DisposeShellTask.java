/*
 * Disposes the wait thread's shell when run; the shell is read from that thread at run time.
 */
package com.meltalor.swt.ui;

/**
 * Disposes the wait thread's shell.
 */
class DisposeShellTask implements Runnable {
    final ShellWaitThread owner;

    DisposeShellTask(final ShellWaitThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.shell.dispose();
    }
}
