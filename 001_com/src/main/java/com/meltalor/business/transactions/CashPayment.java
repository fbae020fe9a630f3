/*
 * Records the creation or deletion of one cash transaction, holding all of its values in a
 * TransactionSnapshot so the action can be replayed against a BusinessFile. The first public
 * constructor builds a new entry from form values, and the second captures an existing ledger
 * transaction. The package constructor rebuilds a stored action for CashPaymentSerializer. On
 * create, doCreate calls createTransaction, which may first add a contact, then looks up a contact
 * by name when the snapshot has none, takes a ledger id and builds the transaction. doDelete
 * removes the transaction held under invoiceId and, when a contact was added, that contact as
 * well.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Contact2;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.Job;
import com.meltalor.business.Schedule;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.history.TransactionSnapshot;
import com.meltalor.business.accounts.Account2;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CashPayment extends CreateOrDeleteAction {
	
	/**
	 * Shared by create, delete, the property list and CashPaymentSerializer, which writes it
	 * through InvoiceSerializer2.
	 */
	final TransactionSnapshot transaction;
	/**
	 * Ledger id of the transaction, -1 until set: the capturing constructor takes it from the
	 * source, and createTransaction assigns file.ledger.nextId() when isCreate() holds.
	 */
	int invoiceId = -1;
	/**
	 * When true, createTransaction adds a new contact before building the transaction and doDelete
	 * removes that contact again.
	 */
	final boolean hasCounterpart;

	public CashPayment(List lines, SimpleDate date, String reference, String description,
			Contact2 contact, Account2 bankAccount, Account2 taxAccount, VatTreatment vatTreatment,
			Account2 contraAccount, Schedule schedule, Job job, String customerRef, TaxTreatment counterpart,
			String counterpartRef, boolean moneyIn, String username, Date effectiveDate) {
		super(effectiveDate, username, false, true);
		// Validate.notEmpty throws IllegalArgumentException for a null or empty list, so no cash
		// entry is recorded without lines.
		Validate.notEmpty(lines);
		this.transaction = new TransactionSnapshot(lines, date, reference, description, contact, bankAccount,
				taxAccount, vatTreatment, contraAccount, schedule, job, customerRef, counterpart, counterpartRef,
				moneyIn);
		// Any non-null reference sets the flag, an empty string included.
		this.hasCounterpart = counterpartRef != null;
	}
	
	public CashPayment(com.meltalor.business.Transaction source, String username, Date effectiveDate) {
		super(effectiveDate, username, true, true);
		// Keeping the source id lets doDelete find the same ledger item later.
		this.invoiceId = source.getId();
		this.transaction = new TransactionSnapshot(source);
		this.hasCounterpart = false;
	}

	@Override
	protected void doDelete(BusinessFile file, ChangeListener listener) {
		// The isCreate() result is passed as the complete flag to both removals below.
		boolean complete = isCreate();
		file.lineItemEditor.removeTransaction((com.meltalor.business.Transaction) file.ledger.getItem(
				invoiceId), listener, complete);
		// The contact was made by linkCounterpart during createTransaction, so it goes together
		// with the transaction.
		if (hasCounterpart) {
			file.contactRegistry.deleteContact(file.contactRegistry.getContact(transaction.getContactId()),
					listener, complete);
		}
	}
	
	@Override
	protected String getEntityType() {
		return transaction.noVat ? "Money Received" : "Money Paid Out";
	}

	@Override
	protected String getEntityLabel() {
		return transaction.number;
	}
	
	protected com.meltalor.business.Transaction createTransaction(BusinessFile file, ChangeListener listener) {
		// Runs before the name lookup so the snapshot already holds the new contact when the -1
		// check below is made.
		if (hasCounterpart) {
			linkCounterpart(file, listener);
		}
		// -1 marks a snapshot without a contact id; the contact is then found in the registry by
		// the stored name.
		if (transaction.getContactId() == -1) {
			transaction.setContact(file.contactRegistry.findContact(transaction.contactName));
		}
		// Only a creating action takes a fresh ledger id; otherwise invoiceId keeps the value it
		// already holds.
		if (isCreate()) {
			invoiceId = file.ledger.nextId();
		}
		return transaction.toTransaction(invoiceId, file, listener);
	}

	private void linkCounterpart(BusinessFile file, ChangeListener listener) {
		ContactDetails details = new ContactDetails();
		// The snapshot's enabled flag picks CUSTOMER when true and SUPPLIER when false.
		details.type = transaction.enabled ? ContactType.CUSTOMER : ContactType.SUPPLIER;
		details.name = transaction.contactName;
		// The id is taken from the registry first and passed to createContact, so the new contact
		// is created under it.
		int contactId = file.contactRegistry.nextId();
		Contact2 contact = file.contactRegistry.createContact(contactId, details, listener);
		transaction.setContact(contact);
	}

	/**
	 * Uses Clock.now() as the action's effective date.
	 */
	public static CashPayment create(List lines, SimpleDate date, String reference, String description,
			Contact2 contact, Account2 bankAccount, Account2 taxAccount, VatTreatment vatTreatment,
			Account2 contraAccount, Schedule schedule, Job job, String customerRef, TaxTreatment counterpart,
			String counterpartRef, boolean moneyIn, String username) {
		return new CashPayment(lines, date, reference, description, contact, bankAccount, taxAccount,
				vatTreatment, contraAccount, schedule, job, customerRef, counterpart, counterpartRef, moneyIn,
				username, Clock.now());
	}
	
	public static CashPayment createFromInvoice(com.meltalor.business.Transaction source, String username) {
		return new CashPayment(source, username, Clock.now());
	}
	
	@Override
	public List getProperties() {
		// The rows depend on the isDelete flag, so the same snapshot can be listed for a creation
		// or a deletion.
		return transaction.rows(isDelete);
	}

	CashPayment(Date creationDate, String username, boolean deletion, int invoiceId, TransactionSnapshot snapshot,
			NumberSequenceSettings settings, boolean hasCounterpart) {
		super(creationDate, username, deletion, settings);
		// The stored snapshot is checked with validate before the action is rebuilt.
		snapshot.validate();
		this.invoiceId = invoiceId;
		this.transaction = snapshot;
		this.hasCounterpart = hasCounterpart;
	}
	
	public SimpleDate getTransactionDate() {
		return transaction.date;
	}

	@Override
	protected Object doCreate(BusinessFile file, ChangeListener listener) {
		return createTransaction(file, listener);
	}
}
