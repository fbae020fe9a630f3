/*
 * Progress task that closes the current file through the window's controller, passing an
 * SwtTaskContext built from the progress dialog's shell and the monitor. Every Throwable except
 * ThreadDeath is logged and swallowed, so run() reports no close failure to its caller.
 * ThreadDeath is rethrown so that stopping the thread still works.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

class ProgressCloseRunnable implements IRunnableWithProgress {
    final ProgressMonitorDialog dialog;
    final MainWindow owner;

    ProgressCloseRunnable(MainWindow owner,
            ProgressMonitorDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void run(IProgressMonitor monitor) {
        try {
            SwtTaskContext ctx = new SwtTaskContext(dialog.getShell(),
                    monitor);
            owner.controller.close(ctx);
        } catch (Throwable t) {
            if (t instanceof ThreadDeath) {
                throw (ThreadDeath) t;
            }
            Log.info("Exception when closing file", t);
        }
    }
}
