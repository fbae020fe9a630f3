/*
 * Handles a failed business upload. If findNetworkError finds an HttpStatusException in the
 * exception, NetworkErrorType maps it to a title and message. The window then shows an error with
 * a retry that calls saveBusiness again with the same business, overwrite and notify values. Any
 * other failure goes to a generic error page.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.network.NetworkErrorType;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ResultHandler;
import com.meltalor.util.io.HttpStatusException;

class SaveBusinessErrorHandler extends ResultHandler<RuntimeException> {

    final BusinessFile business;
    final boolean overwrite;
    final boolean notify;
    final WelcomeWindow window;

    SaveBusinessErrorHandler(WelcomeWindow window, BusinessFile business,
                             boolean overwrite, boolean notify) {
        this.window = window;
        this.business = business;
        this.overwrite = overwrite;
        this.notify = notify;
    }

    @Override
    public void handleResult(RuntimeException e) {
        HttpStatusException inner;
        if ((inner = AccountLookups.findNetworkError(e)) != null) {
            NetworkErrorType error = NetworkErrorType.fromException(inner);
            window.showErrorWithRetry(error.getTitle(), error.getMessage(),
                e, new SaveBusinessRetry(this));
            // Returning here stops the generic error page from replacing the retry error that was
            // just shown.
            return;
        }

        window.showErrorPage("An Unknown Error Occurred", AppConstants.APP_NAME
            + " failed up upload the business due to an unknown error", e);
    }

}
