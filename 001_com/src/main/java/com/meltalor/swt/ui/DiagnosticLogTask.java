/*
 * Runnable body for DiagnosticLogRunnable. It calls the window's zipLogFiles with the runnable's
 * two directories and stores any Exception in errors[0] instead of throwing it.
 */
package com.meltalor.swt.ui;

class DiagnosticLogTask implements Runnable {

    final DiagnosticLogRunnable owner;
    final Exception[] errors;

    DiagnosticLogTask(DiagnosticLogRunnable owner,
            Exception[] errors) {
        this.owner = owner;
        this.errors = errors;
    }

    public void run() {
        try {
            owner.owner.zipLogFiles(owner.logDir, owner.zipDir);
        } catch (Exception e) {
            errors[0] = e;
        }
    }
}
