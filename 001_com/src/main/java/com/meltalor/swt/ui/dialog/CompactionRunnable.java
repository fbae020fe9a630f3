/*
 * Finished action for the compaction wait dialog; running it closes that dialog through its plain
 * OK path.
 */
package com.meltalor.swt.ui.dialog;

class CompactionRunnable implements Runnable {

    GdprCompactionDialog dialog;

    CompactionRunnable(GdprCompactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.superOkPressed();
    }
}
