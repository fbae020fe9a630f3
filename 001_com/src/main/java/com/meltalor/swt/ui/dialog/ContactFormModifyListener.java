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
        ContactDetails details = new ContactDetails();
        details.reference = owner.referenceText.getText();
        // Category has no text field here, so it is carried over from the model.
        details.category = owner.model.getCategory();
        details.contactName = owner.contactNameText.getText();
        details.address1 = owner.address1Text.getText();
        details.address2 = owner.address2Text.getText();
        details.address3 = owner.address3Text.getText();
        details.town = owner.townText.getText();
        details.county = owner.countyText.getText();
        details.postcode = owner.postcodeText.getText();
        details.country = owner.countryText.getText();
        details.phone = owner.phoneText.getText();
        details.email = owner.emailText.getText();
        // The id is taken from the model's current contact, because no form field holds it.
        details.id = owner.model.getContact().getId();

        owner.model.update(details);
    }
}
