/*
 * Edit action that opens an existing contact's ContactEditor for a ContactLookup. isDeleted asks
 * AccountLookups.isStaleContact about the contact in the stored workspace. openEditor builds the
 * editor from the lookup's binding and opens it.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ContactEditor;
import com.meltalor.business.Contact2;
import com.meltalor.business.history.Workspace;

class ContactLookupTask extends AbstractEditAction {
    final Workspace session;
    final Contact2 contact;
    final ContactLookup lookup;

    ContactLookupTask(ContactLookup lookup,Workspace session,ScreenContext parent,Workspace model,Contact2 contact) {
        super(session,parent);
        this.lookup=lookup;
        // The session field stores the model argument, not the session passed to super.
        this.session=model;
        this.contact=contact;
    }

    @Override
    protected boolean isDeleted() {
        return AccountLookups.isStaleContact(session,contact);
    }

    @Override
    protected void openEditor() {
        ContactEditor dialog=ContactEditor.createExisting(lookup.loadBinding(ContactEditor.class),contact);
        lookup.binding.open(dialog);
    }
}
