/*
 * Editor mode for an existing contact. The title, label and type come from that contact, saves go
 * through EditContactDialog, and name lookups go through the member facade's renameMember with
 * this contact.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.ContactType;
import com.meltalor.business.TaxRate;
import com.meltalor.business.history.MemberFacade;

public class EditContactPage extends EditorMode {

    final MemberFacade contactStore;
    final Contact2 contact;
    final OverwriteGuard listener;

    public EditContactPage(MemberFacade contactStore,
                                           Contact2 contact) {
        this.contactStore = contactStore;
        this.contact = contact;
        // The guard stays registered on the store's status until reset removes it, so the page
        // must be reset for the guard to stop being notified.
        listener = new OverwriteGuard(contact, ContactRegistry.lock);
        contactStore.getStatus().addListener(listener);
    }


    @Override
    public void reset() {
        contactStore.getStatus().removeListener(listener);
    }

    @Override
    String getTitleText() {
        return "Edit " + getContactType().displayName;
    }

    @Override
    String getLabel() {
        return contact.getName();
    }

    @Override
    Contact2 getExistingContact() {
        return contact;
    }

    @Override
    ContactType getContactType() {
        return contact.getType();
    }

    @Override
    boolean isNew() {
        return false;
    }

    @Override
    public Contact2 findByName(String name) {
        return contactStore.renameMember(name, contact);
    }

    @Override
    public SaveContactTask createSaveTask(
            ContactEditor owner, boolean showProgress) {
        return new EditContactDialog(this, owner,
                showProgress);
    }

}
