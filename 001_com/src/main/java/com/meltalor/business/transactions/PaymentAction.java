/*
 * Base action for creating or deleting a payment document (an InvoiceBase), with a subclass
 * building the concrete document in createTransaction. One constructor builds a create action from
 * user input, two build delete actions from an existing invoice or credit note, and a protected
 * one restores a stored action. Creating may first register a new contact when none was chosen,
 * then assigns a ledger id and builds the document; deleting removes the document by that id and,
 * for actions that added a contact, the contact too. getProperties turns the Allocation2 details
 * and line numbers into labelled fields.
 */
package com.meltalor.business.transactions;

import app.date.SimpleDate;

import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.Allocation2;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class PaymentAction extends CreateOrDeleteAction {
	public static final FormatKey DATE_LABEL = FormatKey.forObject("Date");
	public static final FormatKey ID_LABEL = FormatKey.forStringDefault("ID");
	public static final FormatKey CONTACT_LABEL = FormatKey.forStringDefault("Customer or Supplier");
	public static final FormatKey DEPOSIT_LABEL = FormatKey.forFactor("Deposit Into Account");
	public static final FormatKey PAID_LABEL = FormatKey.forFactor("Paid From Account");
	public static final FormatKey CREDIT_ID_LABEL = FormatKey.forStringDefault("Credit ID");
	public static final FormatKey MEMO_LABEL = FormatKey.forStringDefault("Memo");
	public static final FormatKey JOB_LABEL = FormatKey.forStringDefault("Job");
	public static final FormatKey NOTES_LABEL = FormatKey.forStringDefault("Notes");

	public static FormatKey getIdLabel(int i) {
		return FormatKey.forLineNoFlag("ID", i);
	}

	public static FormatKey getAppliedAmountLabel(int lineNo) {
		return FormatKey.forLine("Amount Applied", true, lineNo);
	}

	public static FormatKey getSettledAmountLabel(int lineNo) {
		return FormatKey.forLine("Amount Settled", false, lineNo);
	}

	/**
	 * Restores a stored action with every field given directly; contactName must be present only
	 * when the action adds its own contact, since saveContact uses it.
	 */
	protected PaymentAction(Date date, String type, boolean isDelete, Allocation2 details, int savedId, String contactName,
			ContactType contactType, List lineItemDescriptions, String creditReference, NumberSequenceSettings settings, boolean isNewRecord) {
		super(date, type, isDelete, settings);
		this.details = details;
		this.savedId = savedId;
		this.contactName = contactName;
		this.contactType = contactType;
		this.lineItemDescriptions = lineItemDescriptions;
		this.creditReference = creditReference;
		if (isNewRecord)
			Validate.notNull(contactName);
		this.isNewRecord = isNewRecord;
	}

	/**
	 * Builds a create action from user input. With no contact chosen, the action registers a
	 * contact named contactName when run, so that name is then required; otherwise the chosen
	 * contact's name is kept. isAutoAllocate picks CUSTOMER, otherwise SUPPLIER.
	 */
	public PaymentAction(Contact2 contact, String ref, SimpleDate date, String reference, Job job, String memo, com.meltalor.business.accounts.Account2 account,
			com.meltalor.business.accounts.Account2 account2, List amountPairs, InvoiceTransaction invoiceTransaction, ScopedAmount creditTotal, String type, Date date2,
			boolean isAutoAllocate, String contactName) {
		super(date2, type, false, true);
		this.details = new Allocation2(contact, ref, date, reference, job, memo, account, account2, amountPairs, invoiceTransaction, creditTotal);
		this.contactName = contact == null ? contactName : contact.getName();
		this.contactType = isAutoAllocate ? ContactType.CUSTOMER : ContactType.SUPPLIER;
		this.lineItemDescriptions = new ArrayList();
		// Each allocation's invoice number is copied in allocation order, and getProperties reads
		// these by the same index as the amounts.
		for (Iterator iter = amountPairs.iterator(); iter.hasNext();) {
			AmountPair item = (AmountPair) iter.next();
			this.lineItemDescriptions.add(item.invoice.getNumber());
		}
		this.creditReference = invoiceTransaction == null ? null : invoiceTransaction.getNumber();
		this.isNewRecord = contact == null;
		if (this.isNewRecord)
			Validate.isTrue(contactName != null);
	}

	/**
	 * Builds a delete action for a credit note. creditReference is assigned after the chained
	 * constructor, which leaves it unset, so the field cannot be final.
	 */
	public PaymentAction(CreditNote creditNote, String paymentRef, Date date, boolean isAutoPayment) {
		this(creditNote, new Allocation2(creditNote), paymentRef, date, isAutoPayment);
		this.creditReference = creditNote.getCreditedRow().getNumber();
	}

	public PaymentAction(com.meltalor.business.Invoice invoice, String paymentRef, Date date, boolean isAutoPayment) {
		this(invoice, new Allocation2(invoice), paymentRef, date, isAutoPayment);
		this.creditReference = null;
	}

	/**
	 * Shared delete setup: savedId is the existing document's id so doDelete can find it, and the
	 * contact name and type are copied from the document. isAutoPayment becomes isNewRecord, so
	 * when it is set doDelete also removes the contact at details.index.
	 */
	private PaymentAction(InvoiceBase invoiceBase, Allocation2 paymentDetails, String accountRef, Date date, boolean isAutoPayment) {
		super(date, accountRef, true, true);
		this.details = paymentDetails;
		this.lineItemDescriptions = new ArrayList();
		this.savedId = invoiceBase.getId();
		this.contactName = invoiceBase.getContact().getName();
		this.contactType = invoiceBase.getContact().getType();
		for (Iterator iter = invoiceBase.getAllocations().iterator(); iter.hasNext();) {
			AmountPair item = (AmountPair) iter.next();
			this.lineItemDescriptions.add(item.invoice.getNumber());
		}
		this.isNewRecord = isAutoPayment;
	}

	@Override
	protected String getEntityLabel() {
		return details.code;
	}

	@Override
	protected void doDelete(BusinessFile file, ChangeListener listener) {
		InvoiceBase invoice = (InvoiceBase) file.ledger.getDocument(savedId);
		boolean create = isCreate();
		// isCreate() is passed through to both removals.
		file.totals.remove(invoice, listener, create);
		if (isNewRecord)
			file.contactRegistry.remove(file.contactRegistry.get(details.index), listener, create);
	}

	/**
	 * Order matters: the contact is saved first so that details carries its index before
	 * createTransaction reads details. A fresh ledger id is taken only when isCreate() holds;
	 * otherwise the savedId kept from construction or an earlier run is reused, so the document
	 * keeps its id.
	 */
	final protected InvoiceBase buildSavedTransaction(BusinessFile file, ChangeListener listener) {
		if (isNewRecord)
			saveContact(file, listener);
		if (isCreate())
			savedId = file.ledger.nextId();
		return createTransaction(file, savedId, details, listener);
	}

	private void saveContact(BusinessFile file, ChangeListener listener) {
		ContactDetails contact = new ContactDetails();
		contact.type = contactType;
		contact.name = contactName;
		int index = file.contactRegistry.nextIndex();
		file.contactRegistry.add(index, contact, listener);
		// Storing the index in details lets the new document and a later doDelete refer to this
		// contact.
		details.setIndex(index);
	}

	/**
	 * Subclasses build the concrete document with id i from detail; doCreate returns it as the
	 * action's result.
	 */
	abstract protected InvoiceBase createTransaction(BusinessFile businessFile, int i, Allocation2 detail, ChangeListener changeListener);

	@Override
	public List getProperties() {
		List arrayList = new ArrayList();
		arrayList.add(createField(ID_LABEL, details.code));
		arrayList.add(createField(CONTACT_LABEL, contactName));
		arrayList.add(createField(DATE_LABEL, details.owner));
		// Example: with no account in secondaryValue the row is Credit ID; with an account it is
		// Deposit Into Account when autoAllocate is set, and Paid From Account otherwise.
		if (details.secondaryValue == null)
			arrayList.add(createField(CREDIT_ID_LABEL, creditReference));
		else if (details.autoAllocate)
			arrayList.add(createField(PaymentAction.DEPOSIT_LABEL, details.secondaryValue));
		else
			arrayList.add(createField(PaymentAction.PAID_LABEL, details.secondaryValue));
		arrayList.add(createField(MEMO_LABEL, details.reference));
		arrayList.add(createField(JOB_LABEL, details.detailsCode()));
		arrayList.add(createField(NOTES_LABEL, details.memo));
		// Loops over details.invoiceKeys and reads lineItemDescriptions at the same index, so that
		// list must be at least as long. Amounts are labelled as applied when there is no account
		// or autoAllocate is set, and as settled otherwise.
		for (int i = 0; i < details.invoiceKeys.size(); i++) {
			arrayList.add(createField(getIdLabel(i), this.lineItemDescriptions.get(i)));
			Amount allocation = (Amount) details.invoiceKeys.get(i);
			if (details.secondaryValue == null || details.autoAllocate)
				arrayList.add(createField(getAppliedAmountLabel(i), allocation));
			else
				arrayList.add(createField(getSettledAmountLabel(i), allocation));
		}
		return arrayList;
	}

	protected boolean isPaymentDirectionReversed() {
		// Example: autoAllocate with a SUPPLIER, or no autoAllocate with a CUSTOMER, gives true; a
		// CUSTOMER with autoAllocate, or a SUPPLIER without it, gives false.
		return (details.autoAllocate && contactType == ContactType.SUPPLIER) || (!details.autoAllocate && contactType == ContactType.CUSTOMER);
	}

	public SimpleDate getTransactionDate() {
		return details.owner;
	}

	@Override
	protected Object doCreate(BusinessFile file, ChangeListener listener) {
		return buildSavedTransaction(file, listener);
	}

	final Allocation2 details;
	/**
	 * Stays -1 until a create assigns a ledger id, unless a restore or delete constructor supplies
	 * one.
	 */
	int savedId = -1;
	final String contactName;
	final ContactType contactType;
	final List lineItemDescriptions;
	/**
	 * Not final because the credit note and invoice constructors set it after chaining.
	 */
	String creditReference;
	/**
	 * Set when this action adds the contact it uses, so deleting also removes that contact.
	 */
	final boolean isNewRecord;
}
