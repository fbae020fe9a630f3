/*
 * Lists customers and suppliers together as combo items, with the kind chosen by customersFirst in
 * front, and looks up the contact behind the entered name. Each kind is read from the session's
 * contacts on every getItems call.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The name of a customer or supplier, either kind, as a contact combo edits it. The kind the money
 * usually comes from is listed first: customers for money in, suppliers for money out.
 */
public abstract class AccountListBase extends SingleTypeLookupModel {
    private boolean customersFirst;

    public AccountListBase(Workspace session, String text, boolean customersFirst) {
        super(session, text);
        this.customersFirst = customersFirst;
    }

    public void setCustomersFirst(boolean customersFirst) {
        this.customersFirst = customersFirst;
    }

    /**
     * Another name for setCustomersFirst; the order changes on the next getItems call.
     */
    public void setFilter(boolean customersFirst) {
        setCustomersFirst(customersFirst);
    }

    /**
     * Unlike a plain name, a contact named here is applied at once: its open items are listed
     * and the type follows it.
     */
    @Override
    public void setText(String newName) {
        updateName(newName);
    }

    /**
     * Null: both kinds are listed, so no single kind can be created from here.
     */
    @Override
    protected ContactType getContactType() {
        return null;
    }

    @Override
    public List getItems() {
        // With customersFirst true, the customer part comes first, then the supplier part; each
        // part is built by sortedItems on its own and then joined, so the two kinds are never
        // mixed.
        List items = itemsOf(customersFirst ? ContactType.CUSTOMER : ContactType.SUPPLIER);
        items.addAll(itemsOf(customersFirst ? ContactType.SUPPLIER : ContactType.CUSTOMER));
        return items;
    }

    private List itemsOf(ContactType type) {
        List names = new ArrayList();
        for (Iterator i = getSession().getContacts().getContacts().iterator(); i.hasNext();) {
            Contact2 contact = (Contact2) i.next();
            // Archived contacts and contacts of any other type are left out.
            if (contact.getType() == type && !contact.isArchived())
                names.add(contact.getName());
        }
        return sortedItems(names);
    }

    /**
     * The contact with the name entered; null if there is none.
     */
    public Contact2 getSelected() {
        // Looked up afresh on each call, not kept.
        return getSession().getContacts().findByName(getName());
    }

    /**
     * Same as getSelected.
     */
    public Contact2 getSelectedContact() {
        return getSelected();
    }

    public String getDisplayName() {
        return getName();
    }
}
