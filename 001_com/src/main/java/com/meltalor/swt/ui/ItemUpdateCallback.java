package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanyAccess;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.ui.ResultHandler;

/**
 * Passes the opened company on to the owner once the connection has been made.
 */
class ItemUpdateCallback extends ResultHandler<CompanyAccess> {
    final CompanySummary item;
    final Long date;
    final WelcomeWindow owner;

    ItemUpdateCallback(final WelcomeWindow owner, final CompanySummary item, final Long date) {
        this.owner = owner;
        this.item = item;
        this.date = date;
    }

    @Override
    public void handleResult(final CompanyAccess access) {
        // The date from construction is passed through unchanged and may be null.
        this.owner.onItemRetrieved(this.item, access, this.date);
    }
}
