/*
 * Handles a failed file read: if the root cause is an IOException, its message is shown under
 * Cannot Read; any other error is thrown again.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ResultHandler;

import java.io.IOException;

class ReadErrorCallback extends ResultHandler {
    final ImportDialog dialog;

    ReadErrorCallback(ImportDialog dialog) {
        this.dialog = dialog;
    }

    public void onReadError(RuntimeException exception) {
        Throwable rootCause = AccountLookups.rootCause(exception);
        if (rootCause instanceof IOException) {
            dialog.context.context.navigator.showError(
                "Failed to read file (" + rootCause.getMessage() + ")",
                "Cannot Read");
        }
        else {
            throw exception;
        }
    }

    @Override
    public void handleResult(Object result) {
        // The task passes the failure as a plain Object, so it is cast back to RuntimeException
        // before unwrapping.
        onReadError((RuntimeException) result);
    }
}
