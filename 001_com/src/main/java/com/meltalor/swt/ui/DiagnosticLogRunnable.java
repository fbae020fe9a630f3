/*
 * Progress-dialog job that has the owner window zip the log files while the log is unlocked. The
 * work runs in a DiagnosticLogTask. Because Runnable cannot throw checked exceptions, the task
 * stores any exception in a one-element array. run() reads that slot after runWhileLogUnlocked
 * returns and, if it is set, rethrows it wrapped in InvocationTargetException.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Progress task that zips the files of logDir into zipDir while the log is unlocked.
 */
class DiagnosticLogRunnable implements IRunnableWithProgress {

    final File logDir;
    final File zipDir;
    final MainWindow owner;

    DiagnosticLogRunnable(MainWindow owner, File logDir, File zipDir) {
        this.owner = owner;
        this.logDir = logDir;
        this.zipDir = zipDir;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        monitor.beginTask("Creating diagnositic log file...",
                IProgressMonitor.UNKNOWN);
        final Exception[] ex = new Exception[1];
        Log.runWhileLogUnlocked(new DiagnosticLogTask(this, ex));
        if (ex[0] != null) {
            throw new InvocationTargetException(ex[0]);
        }
    }
}
