/*
 * Callback for an account delete that clears the owning lookup's typed name by renaming its model
 * to an empty string.
 */
package com.meltalor.ui;

class AccountLookupListener extends ResultHandler {
    final AccountLookup lookup;

    AccountLookupListener(AccountLookup lookup) {
        this.lookup=lookup;
    }

    @Override
    public void handleResult(Object result) {
        lookup.model.rename("");
    }
}
