/*
 * Delete callback that clears the contact lookup's typed name by renaming its model to an empty
 * string.
 */
package com.meltalor.ui;

class ContactLookupCallback extends ResultHandler {
    final ContactLookup lookup;

    ContactLookupCallback(ContactLookup lookup) {
        this.lookup=lookup;
    }

    @Override
    public void handleResult(Object result) {
        lookup.model.rename("");
    }
}
