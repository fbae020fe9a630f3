/*
 * Saves edits to an existing contact. canSave refuses stale contacts and declined overwrites
 * before running the base checks, and performSave writes the edited copy into the stored contact.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.TaxRate;
import com.meltalor.ui.AccountLookups;

class EditContactDialog extends SaveContactTask {
    final EditContactPage page;

    EditContactDialog(EditContactPage page, ContactEditor owner,
            boolean showProgress) {
        super(owner, showProgress);
        this.page = page;
    }

    @Override
    protected boolean canSave() {
        // The checks stop at the first refusal, so the overwrite prompt never appears for a stale
        // contact.
        String contactTypeName = page.getContactType().displayName.toLowerCase();
        if (AccountLookups.isStaleContact(session, page.contact)) {
            host.messages.showError(
                    "Cannot save because this "
                            + contactTypeName
                            + " has been deleted by another user",
                    "Cannot Save");
            return false;
        }
        if (!page.listener.confirmOverwrite(host))
            return false;
        return super.canSave();
    }

    @Override
    protected Contact2 performSave() {
        // Returns the existing contact object, not contactToSave, after the guard is reset.
        page.contactStore.assignMember(page.contact, contactToSave);
        page.listener.reset();
        return page.contact;
    }
}
