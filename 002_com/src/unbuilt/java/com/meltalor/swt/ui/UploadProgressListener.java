/*
 * Turns upload progress steps into a whole percentage shown as the progress dialog's message.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.account.ProgressListener;

class UploadProgressListener implements ProgressListener {
    final ProgressDialog progressDialog;
    final UploadTask parent;

    /**
     * @param parent          {@link UploadTask}
     * @param progressDialog  {@link ProgressDialog}
     */
    UploadProgressListener(final UploadTask parent, final ProgressDialog progressDialog) {
        this.parent         = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onProgress(final int step, final int totalSteps) {
        // Integer division truncates, so step 3 of 8 gives 300 / 8 = 37%. totalSteps must be
        // non-zero, or the division throws ArithmeticException.
        progressDialog.setMessage("Uploading business (" + ((step * 100) / totalSteps) + "%)");
    }
}
