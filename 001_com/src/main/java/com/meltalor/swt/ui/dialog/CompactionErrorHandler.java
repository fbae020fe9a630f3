/*
 * Error handler handed to the compaction wait dialog. It casts the reported result to
 * RuntimeException and throws it again.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.ResultHandler;

class CompactionErrorHandler extends ResultHandler {

    GdprCompactionDialog dialog;

    CompactionErrorHandler(GdprCompactionDialog dialog) {
        this.dialog = dialog;
    }

    public void rethrow(RuntimeException result) {
        throw result;
    }

    @Override
    public void handleResult(Object result) {
        rethrow((RuntimeException) result);
    }
}
