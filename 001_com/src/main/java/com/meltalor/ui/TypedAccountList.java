/*
 * Keeps the contact kind in a field that setAccountType can change after construction. getItems
 * and getSelectedAccount both filter the workspace's contacts by that kind, and getItems also
 * drops archived ones. Changing the kind leaves the typed name as it is.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The name of a customer or of a supplier, as a contact combo edits it. The kind can be switched,
 * as when a document changes from sale to purchase.
 */
public abstract class TypedAccountList extends SingleTypeLookupModel {
    private ContactType type;

    public TypedAccountList(Workspace session, String text, ContactType type) {
        super(session, text);
        this.type = type;
    }

    public void setAccountType(ContactType type) {
        this.type = type;
    }

    @Override
    public ContactType getContactType() {
        return type;
    }

    /**
     * The active contacts of this kind, sorted by name.
     */
    @Override
    public List getItems() {
        List names = new ArrayList();
        for (Iterator i = getSession().getContacts().getContacts().iterator(); i.hasNext();) {
            Contact2 contact = (Contact2) i.next();
            // Compared by identity, so only the same ContactType object matches.
            if (contact.getType() == type && !contact.isArchived())
                names.add(contact.getName());
        }
        // sortedItems orders the names without regard to case.
        return sortedItems(names);
    }

    /**
     * The contact of this kind with the name entered; null if there is none.
     */
    public Contact2 getSelectedAccount() {
        Contact2 contact = getSession().getContacts().findByName(getName());
        // The name is first looked up across all contacts, and a match of the other kind yields
        // null. Example: a supplier called 'Acme' typed into a customer field gives null. Archived
        // contacts are not excluded here.
        return contact == null || contact.getType() != type ? null : contact;
    }

    public Contact2 getSelectedAccountOrNull() {
        return getSelectedAccount();
    }
}
