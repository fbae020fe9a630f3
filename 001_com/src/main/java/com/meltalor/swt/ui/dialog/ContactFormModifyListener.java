package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

import com.meltalor.business.ContactDetails;

/**
 * Contact details edit form model modify listener
 *
 */
class ContactFormModifyListener implements ModifyListener /* SUPPRESS CHECKSTYLE */
{

    final ContactDialog owner;

    ContactFormModifyListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    @Override
    public void modifyText(ModifyEvent arg0)
    {
        // A full snapshot of every form field is rebuilt on each text change, so the model always
        // receives the whole contact rather than only the field that changed.
        // Type and inactive flag have no text field here, so they are carried over from the editor.
        ContactDetails details = owner.editor.getContact();
        details.name = owner.nameText.getText();
        details.phone1 = owner.phone1.getText();
        details.phone2 = owner.phone2.getText();
        details.fax = owner.fax.getText();
        details.email = owner.email.getText();
        details.website = owner.website.getText();
        details.salutation = owner.salutation.getText();
        details.contact = owner.contactName.getText();
        details.notes = owner.notesText.getText();
        details.billTo = owner.billToText.getText();
        details.shipTo = owner.shipToText.getText();

        owner.editor.applyContact(details);
    }
}
