/*
 * Retry action that repeats the save through the window's saveBusiness, reusing the business and
 * both flags held by the UploadErrorCallback that created it.
 */
package com.meltalor.swt.ui;

class UploadRetryRunnable implements Runnable {
    final UploadErrorCallback callback;

    /**
     * @param callback {@link UploadErrorCallback}
     */
    UploadRetryRunnable(final UploadErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.saveBusiness(callback.business, callback.retryAllowed, callback.forceRetry);
    }
}
