/*
 * Reacts to contact changes for one ContactListModel by rebuilding it with its current selection
 * kept.
 */
package com.meltalor.ui;

import com.meltalor.business.ContactRegistry;

import java.util.List;

class ContactListListener extends StateChangeListener {
    final ContactListModel owner;

    ContactListListener(ContactListModel owner) {
        this.owner=owner;
    }

    @Override
    public void handleStateChange(Object source) {
        // The one-element array lets ContactChangeFilter change the flag from inside
        // notifyListeners; the list is rebuilt only if the flag is still true afterwards.
        boolean[] value={true};
        ContactRegistry.notifyListeners(source,new ContactChangeFilter(this,value));
        if (value[0]) {
            List list=owner.getSelectedContacts();
            owner.rebuild(list);
        }
    }
}
