/*
 * Task that checks whether the contact is still present in the session and opens a new invoice
 * editor with that contact's code filled in.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;

class NewInvoiceTask extends AbstractEditAction {
	
	final Contact2 contact;
	final NewInvoiceAction owner;

	NewInvoiceTask(NewInvoiceAction owner, Workspace session, ScreenContext host, Contact2 contact) {
		super(session, host);
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	protected boolean isDeleted() {
		return AccountLookups.isStaleContact(owner.owner.contacts.getSession(), contact);
	}

	@Override
	protected void openEditor() {
		// The type comes from the contact itself: a customer gets a sales invoice, any other type
		// a purchase invoice.
		boolean isCustomer = (contact.getContactType() == ContactType.CUSTOMER);
		DocumentType documentType = isCustomer ? DocumentType.SALES_INVOICE : DocumentType.PURCHASE_INVOICE;
		// The dialog context comes from the contact panel, two owners up.
		DocumentEditor editorModel = DocumentEditor.newDocument(owner.owner.createDialogContext(DocumentEditor.class), documentType);
		// Only the contact's code is set in the customer field.
		editorModel.getCustomerField().setValue(contact.getCode());
		owner.owner.host.dispatcher.find(DocumentEditor.class).open(editorModel);
	}

}
