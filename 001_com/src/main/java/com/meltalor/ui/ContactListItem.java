/*
 * One row of a contact list: a contact plus the line amount cache that column formatting can use.
 * getDisplayType picks the icon from the contact type and the archived flag. formatFor hands the
 * item to the column to format.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.LineAmountCache;

public class ContactListItem {
    public final Contact2 contact;
    final LineAmountCache lineAmounts;

    public ContactListItem(Contact2 contact,LineAmountCache lineAmounts) {
        this.contact=contact;
        this.lineAmounts=lineAmounts;
    }

    public IconFile getDisplayType() {
        switch(contact.getType()) {
            case CUSTOMER:
                return (contact.isArchived()) ? IconFile.CUSTOMER_INACTIVE : IconFile.CUSTOMER;
            case SUPPLIER:
                return (contact.isArchived()) ? IconFile.SUPPLIER_INACTIVE : IconFile.SUPPLIER;
        }
        // Only CUSTOMER and SUPPLIER have icons; any other type reaches here and fails with a
        // RuntimeException naming the type.
        throw new RuntimeException("Unknown type: "+contact.getType());
    }

    public String formatFor(ContactColumn column) {
        return column.format(this);
    }

    public boolean isInactive() {
        return contact.isArchived();
    }
}
