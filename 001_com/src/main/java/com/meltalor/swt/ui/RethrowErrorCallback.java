package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Returns to the business list and throws the error from the previous step up
 * the chain.
 */
class RethrowErrorCallback extends ResultHandler<RuntimeException> {
    final WelcomeWindow owner;

    RethrowErrorCallback(final WelcomeWindow owner) {
        this.owner = owner;
    }

    /**
     * Resets the display before rethrowing the error.
     */
    @Override
    public void handleResult(final RuntimeException error) {
        this.owner.showBusinessList();
        // The list is shown before the rethrow, so the display is reset even though the error
        // propagates.
        throw error;
    }
}
