/*
 * Records an edit to a contact's details as an undoable action. The constructor captures the
 * contact id and its current details, and execute applies the new details through the contact
 * registry. Undo sends the captured old details down the same path, so the two directions differ
 * only in which details object is passed. isUnchanged lets a caller detect an edit that changes
 * nothing, and getProperties pairs old and new values for history display.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactDetailsChange extends UndoableAction {
    /**
     * The contact is looked up by this id on every execute and undo, so the action holds no
     * Contact2 reference and runs against whichever store it is given.
     */
    final int accountId;
    final ContactDetails details;
    final ContactDetails oldDetails;
    
    public ContactDetailsChange(Contact2 contact, ContactDetails details, String userName, Date recordDate) {
        super(userName, recordDate);
        this.accountId = contact.getId();
        // Taken when the action is built, before any update is applied; undo restores exactly this
        // object.
        this.oldDetails = contact.getDetails();
        this.details = details;
    }

    /**
     * Produces no result object; the change is reported only through the listener.
     */
    public Object doExecute(BusinessFile store, ChangeListener listener) {
        postDetails(store, listener, details);
        return null;
    }

    /**
     * Shared by execute and undo; the registry receives the contact as found in the store plus
     * whichever details object the caller chose.
     */
    private void postDetails(BusinessFile store, ChangeListener listener, ContactDetails details) {
        Contact2 contact = store.contactRegistry.getContact(accountId);
        store.contactRegistry.updateContact(contact, details, listener);
    }

    public void doUndo(BusinessFile store, ChangeListener listener) {
        postDetails(store, listener, oldDetails);
    }

    /**
     * True only when every listed field matches; vatRate goes through ObjectUtil.equal instead of
     * equals and inactive is compared with ==. The type field is not among those compared.
     */
    public boolean isUnchanged() {
        return oldDetails.name.equals(details.name) &&
        oldDetails.phone1.equals(details.phone1) &&
        oldDetails.phone2.equals(details.phone2) &&
        oldDetails.fax.equals(details.fax) &&
        oldDetails.email.equals(details.email) &&
        oldDetails.website.equals(details.website) &&
        oldDetails.salutation.equals(details.salutation) &&
        oldDetails.contact.equals(details.contact) &&
        oldDetails.notes.equals(details.notes) &&
        oldDetails.billTo.equals(details.billTo) &&
        oldDetails.shipTo.equals(details.shipTo) &&
        ObjectUtil.equal(oldDetails.vatRate,details.vatRate) &&
        oldDetails.inactive==details.inactive;
    }

    protected String getEntityType() {
        return details.type.label;
    }

    protected String getEntityLabel() {
        return details.name;
    }

    /**
     * Builds one old/new pair per field, in a fixed order, with the FormatKey constants from
     * ContactOpeningBalance so both actions label fields alike. The first nine text fields go
     * through createField, while the addresses, VAT number and inactive flag are wrapped directly
     * in FormattedPair. The flag is shown as "True" or "False".
     */
    public List getProperties() {
        List fields = new ArrayList();
        fields.add(createField(ContactOpeningBalance.nameField,oldDetails.name,details.name));
        fields.add(createField(ContactOpeningBalance.phone1Field,oldDetails.phone1,details.phone1));
        fields.add(createField(ContactOpeningBalance.phone2Field,oldDetails.phone2,details.phone2));
        fields.add(createField(ContactOpeningBalance.faxField,oldDetails.fax,details.fax));
        fields.add(createField(ContactOpeningBalance.emailField,oldDetails.email,details.email));
        fields.add(createField(ContactOpeningBalance.websiteField,oldDetails.website,details.website));
        fields.add(createField(ContactOpeningBalance.salutationField,oldDetails.salutation,details.salutation));
        fields.add(createField(ContactOpeningBalance.contactField,oldDetails.contact,details.contact));
        fields.add(createField(ContactOpeningBalance.notesField,oldDetails.notes,details.notes));
        fields.add(new FormattedPair(ContactOpeningBalance.billToAddressField,oldDetails.billTo,details.billTo));
        fields.add(new FormattedPair(ContactOpeningBalance.shipToAddressField,oldDetails.shipTo,details.shipTo));
        fields.add(new FormattedPair(ContactOpeningBalance.vatRegNumberField,oldDetails.getVatRegNumber(),details.getVatRegNumber()));
        fields.add(new FormattedPair(ContactOpeningBalance.inactiveField,ContactOpeningBalance.createUndoState(oldDetails.inactive),ContactOpeningBalance.createUndoState(details.inactive)));
        return fields;
    }

    /**
     * Used by the serializer; note the argument order is new details then old, while the stream
     * stores old first.
     */
    ContactDetailsChange(Date recordDate, String userName, int accountId, ContactDetails details, ContactDetails oldDetails) {
        super(userName, recordDate);
        this.accountId = accountId;
        this.details = details;
        this.oldDetails = oldDetails;
    }

}
