package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Resets the display and throws the error from the previous step up the chain.
 */
class ItemUpdateErrorCallback extends ResultHandler<RuntimeException> {
    final Long date;
    final WelcomeWindow owner;

    ItemUpdateErrorCallback(final WelcomeWindow owner, final Long date) {
        this.owner = owner;
        this.date = date;
    }

    /**
     * Returns to the business list, or to the chooser when a date was given,
     * before rethrowing the error.
     */
    @Override
    public void handleResult(final RuntimeException error) {
        if (this.date == null) {
            this.owner.showBusinessList();
        } else {
            this.owner.openBusinessChooser();
        }
        // The page is switched before the throw, so the display is reset even though the error
        // propagates to the caller.
        throw error;
    }
}
