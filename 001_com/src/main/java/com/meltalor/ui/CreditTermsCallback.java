/*
 * Delete callback that clears the credit terms lookup's typed name by renaming its model to an
 * empty string.
 */
package com.meltalor.ui;

class CreditTermsCallback extends ResultHandler {
    final CreditTermsLookup lookup;

    CreditTermsCallback(CreditTermsLookup lookup) {
        this.lookup=lookup;
    }

    @Override
    public void handleResult(Object result) {
        lookup.model.rename("");
    }
}
