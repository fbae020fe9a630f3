/*
 * Runs as a change callback that may clear the caller's rebuild flag, and leaves the flag as it
 * was for adds and removes.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.util.Callback;

/**
 * Clears the flag when the change is an edit of a contact of another type than the list shows, so
 * the list is not rebuilt for it. One action can add or remove several contacts (a bank import
 * makes a supplier and a customer) while only the last is described, so adds and removes always
 * rebuild.
 */
class ContactChangeFilter implements Callback {
    final ContactListListener listener;
    /**
     * A one-element array owned by the caller; only element 0 is written, and only ever to false.
     */
    final boolean[] value;

    ContactChangeFilter(ContactListListener listener, boolean[] value) {
        this.listener = listener;
        this.value = value;
    }

    private void check(Object obj) {
        // Objects that are not contacts, and contacts of the shown type, leave the flag unchanged.
        if (obj instanceof Contact2 && ((Contact2) obj).getType() != listener.owner.getContactType()) {
            value[0] = false;
        }
    }

    @Override
    public void onAdd(Object obj) {
    }

    @Override
    public void onRemove(Object obj) {
    }

    @Override
    public void onChange(Object obj, Object old) {
        // Only the new object is compared; old is not looked at.
        check(obj);
    }
}
