package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.util.Callback;

/**
 * Clears the flag when the change is about a contact of another type than the list shows, so the
 * list is not rebuilt for it.
 */
class ContactChangeFilter implements Callback {
    final ContactListListener listener;
    final boolean[] value;

    ContactChangeFilter(ContactListListener listener, boolean[] value) {
        this.listener = listener;
        this.value = value;
    }

    private void check(Object obj) {
        if (obj instanceof Contact2 && ((Contact2) obj).getType() != listener.owner.getContactType()) {
            value[0] = false;
        }
    }

    @Override
    public void onAdd(Object obj) {
        check(obj);
    }

    @Override
    public void onRemove(Object obj) {
        check(obj);
    }

    @Override
    public void onChange(Object obj, Object old) {
        check(obj);
    }
}
