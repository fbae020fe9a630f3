/*
 * Turns upload byte counts into a percentage status line on a ProgressLoader.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.ProgressListener;

class UploadProgressListener implements ProgressListener {

    final UploadOperation operation;
    final ProgressLoader progress;

    UploadProgressListener(UploadOperation operation, ProgressLoader progress) {
        this.operation = operation;
        this.progress = progress;
    }

    @Override
    public void onProgress(int readSoFar, int totalSize) {
        String status = "Uploading business";
        // Integer math truncates; for example, 1500 of 4000 bytes gives 150000 / 4000 = 37%.
        // totalSize must be nonzero, and readSoFar * 100 overflows int once readSoFar passes about
        // 21 million.
        status += " (" + (readSoFar * 100 / totalSize) + "%)";
        progress.setStatusMessage(status);
    }

}
