/*
 * Disposes the shell owner's resources when the watched widget is disposed.
 */
package com.meltalor.swt.ui.panel;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ShellDisposeListener implements DisposeListener {

    final ShellOwner shell;

    ShellDisposeListener(ShellOwner shell) {
        this.shell = shell;
    }

    public void widgetDisposed(DisposeEvent ev) {
        shell.resources.dispose();
    }
}
