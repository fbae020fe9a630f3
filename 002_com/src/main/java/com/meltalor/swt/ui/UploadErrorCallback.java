package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.ui.ResultHandler;
import com.meltalor.common.ErrorUtils;
import com.meltalor.network.NetworkError;
import com.meltalor.util.io.HttpStatusException;

/**
 * Handles a failed upload and keeps the retry flags so that a retry repeats the same save call.
 */
class UploadErrorCallback extends ResultHandler<RuntimeException> {
    final MainWindow parent;
    final BusinessFile business;
    final boolean retryAllowed;
    final boolean forceRetry;

    /**
     * @param parent       {@link MainWindow}
     * @param business     {@link BusinessFile}
     * @param retryAllowed Retry allowed
     * @param forceRetry   Force retry allowed
     */
    UploadErrorCallback(final MainWindow parent, final BusinessFile business, 
                        final boolean retryAllowed, final boolean forceRetry) {
        this.parent       = parent;
        this.business     = business;
        this.retryAllowed = retryAllowed;
        this.forceRetry   = forceRetry;
    }

    @Override
    public void handleResult(final RuntimeException e) {
        // If an I/O exception is found, its network error supplies the title and message, and a
        // retry is offered.
        HttpStatusException ne = ErrorUtils.findIoException(e);
        
        if (ne != null) {
            NetworkError ne2 = NetworkError.fromException(ne);
            
            MainWindow.showWelcomeErrorWithRetry(
                    parent, ne2.getTitle(), ne2.getMessage(), e, new UploadRetryRunnable(this));
        } else {
            // Any other failure gets a generic message and no retry.
            parent.showWelcomeError("An Unknown Error Occurred", AppConstants.APP_NAME 
                    + " failed up upload the business due to an unknown error", e);
        }
    }
}
