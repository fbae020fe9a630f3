/*
 * Reports a failed business upload on the window's welcome error screen. If
 * ErrorUtils.findIoException returns a NetworkIOException, NetworkError turns it into a title and
 * message, and the error is shown with a retry action. That retry action, UploadRetryRunnable,
 * calls saveBusiness again with the same business and both flags. Any other failure gets a fixed
 * unknown-error message and no retry.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessDocument;
import com.meltalor.ui.AsyncCallback;
import com.meltalor.common.ErrorUtils;
import com.meltalor.network.NetworkError;
import com.meltalor.util.io.NetworkIOException;

class UploadErrorCallback extends AsyncCallback<RuntimeException> {
    final MainWindow parent;
    final BusinessDocument business;
    /**
     * This flag and forceRetry are not read here; they are kept only so a retry can pass them
     * unchanged to saveBusiness.
     */
    final boolean retryAllowed;
    final boolean forceRetry;

    /**
     * @param parent       {@link MainWindow}
     * @param business     {@link BusinessDocument}
     * @param retryAllowed Retry allowed
     * @param forceRetry   Force retry allowed
     */
    UploadErrorCallback(final MainWindow parent, final BusinessDocument business, 
                        final boolean retryAllowed, final boolean forceRetry) {
        this.parent       = parent;
        this.business     = business;
        this.retryAllowed = retryAllowed;
        this.forceRetry   = forceRetry;
    }

    @Override
    public void handle(final RuntimeException e) {
        NetworkIOException ne = ErrorUtils.findIoException(e);
        
        if (ne != null) {
            NetworkError ne2 = NetworkError.fromException(ne);
            
            MainWindow.showWelcomeErrorWithRetry(
                    parent, ne2.getTitle(), ne2.getMessage(), e, new UploadRetryRunnable(this));
        } else {
            parent.showWelcomeError("An Unknown Error Occurred", AppConstants.APP_NAME 
                    + " failed up upload the business due to an unknown error", e);
        }
    }
}
