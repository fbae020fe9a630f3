/*
 * Holds the contact lookup and invoice list used when a transaction is matched to an invoice, and
 * keeps them in step with the current group's InvoicePostingStrategy. The contact model
 * (CustomerSearchField) and the invoice model (SupplierSearchField) each write edits back as a new
 * strategy and refresh the data model. The invoice list is given a ContactProvider that reports
 * the contact field's current selection. refreshSelections copies the strategy back into both
 * fields.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.InvoiceList;
import com.meltalor.ui.ItemList;
import com.meltalor.ui.SingleTypeLookupModel;
import com.meltalor.ui.TypedAccountList;

public class PartyFields {

	private ContactLookup contactField;

	private InvoiceList invoiceField;

	final BankImportController owner;

	public PartyFields(BankImportController owner) {
		this.owner = owner;
		contactField = new ContactLookup(createContactTask(), owner.validationModel, owner.dialog);
		invoiceField = new InvoiceList(createInvoiceList(), owner.validationModel, owner.dialog);
	}

	private ItemList createInvoiceList() {
		ContactProvider contactProvider = new ContactProvider(this);
		return new SupplierSearchField(this, owner.dialog.session, "", contactProvider);
	}

	private SingleTypeLookupModel createContactTask() {
		ContactType type = ContactType.CUSTOMER;
		return new CustomerSearchField(this, owner.dialog.session, "", type);
	}

	public ContactLookup getContactField() {
		return contactField;
	}

	public InvoiceList getAccountField() {
		return invoiceField;
	}

	public ItemList getAccountSelector() {
		return invoiceField.invoiceList();
	}

	public TypedAccountList getContactSelector() {

		// The cast holds because the model is the CustomerSearchField built by createContactTask.
		return (TypedAccountList) this.contactField.getModel();
	}

	/**
	 * Returns null unless the match is an invoice posting, and both field models then ignore
	 * edits.
	 */
	final InvoicePostingStrategy getSelectedItem() {
		if (owner.currentGroup.getMatch() instanceof InvoicePostingStrategy) {
			return (InvoicePostingStrategy) owner.currentGroup.getMatch();
		}
		return null;
	}

	final void refreshSelections() {
		InvoicePostingStrategy posting = getSelectedItem();
		if (posting == null) {
			return;
		}

		// Contact field
		Contact2 party = posting.getParty();
		String accountName = party == null ? "" : party.getName();
		getContactSelector().setText(accountName);
		TransactionType transactionType = owner.getCurrentType();
		// Outgoing types list suppliers and others list customers, which overrides the CUSTOMER
		// type set in createContactTask.
		getContactSelector()
				.setAccountType(transactionType.isOutgoing ? ContactType.SUPPLIER
						: ContactType.CUSTOMER);

		// Invoice list
		InvoiceTransaction invoice = posting.invoice;
		String desc = invoice == null ? "" : invoice.getDescription();
		getAccountSelector().setText(desc);
		// Existing invoices are included only when the transaction type is a credit note.
		getAccountSelector().setIncludeExisting(transactionType.isCreditNote());
	}

	// The import dialog's names for the fields above.
	public ContactLookup getPartyField() {
		return contactField;
	}

	public InvoiceList getDocumentField() {
		return invoiceField;
	}

}
