/*
 * Records an edit to an invoice or quote as an undoable action. It holds snapshots of the values
 * before and after the edit, plus the contact's name and type on each side. Execute pushes the
 * revised snapshot through the file's invoice calculator and adds its comments to footerMessages.
 * Undo pushes the original snapshot back. When the linking key differs, the linker reschedules
 * matching linked documents. getProperties lists old and new values field by field, including one
 * group per item line.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;
import com.meltalor.business.StringSet;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Allocation;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeListener;

import app.date.SimpleDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *	Allows the editing of an invoice's or quote's details.
 */
public class InvoiceTransaction extends UndoableAction {

	/**
	 *  The unedited values.
	 */
	final SubmissionRecord original;

	/**
	 * The edited values.
	 */
	final SubmissionRecord revised;
	
	/**
	 * Whether the transaction is paid in the same action it is created.
	 */
	final boolean paidOnCreate;
	
	/**
	 * The customer or supplier's name before editing.
	 */
	final String originalAccountName;
	
	/**
	 * The customer or supplier's type
	 */
	final ContactType originalAccountType;

	/**
	 * The customer or supplier's name after editing.
	 */
	final String revisedAccountName;

	/**
	 * The customer or supplier's type after editing.
	 */
	final ContactType revisedAccountType;
	
	/**
	 * Taken from isQuote() on the edited invoice. applyTo uses it to choose updateCreditNote on a
	 * TransferEntry or updateInvoice on an invoice transaction.
	 */
	final boolean isCustomer;

	/**
	 * Used for linking other transactions to this invoice.
	 */
	final EntityFilter linker;

	public InvoiceTransaction(Invoice2 invoice, TransactionDraft review, StringSet pasteRules, String title, Date createdTime) {
		// Marks the action paid-on-create when the review's comments are not already in
		// pasteRules.
		this(invoice, review, !pasteRules.contains(review.comments), title, createdTime);
	}
	
	public InvoiceTransaction(Invoice2 invoice, TransactionDraft review, boolean paidOnCreate, String title, Date createdTime) {
		super(title, createdTime, true);
		original = new SubmissionRecord(invoice);
		// The revised snapshot keeps the invoice's id, so both snapshots resolve to the same
		// ledger document in applyTo.
		revised = new SubmissionRecord(invoice.getId(), review);

		this.paidOnCreate = paidOnCreate;
		
		originalAccountName = invoice.getParty().getDisplayName();
		originalAccountType = invoice.getParty().getContactType();
		
		revisedAccountName = review.contact.getDisplayName();
		revisedAccountType = review.contact.getContactType();

		original.validate();
		revised.validate();
		
		isCustomer = invoice.isQuote();
		// A newly made edit has no stored linked keys, so the linker starts from null.
		linker = createLinker(null);
	}

	/**
	 * Rebuilds an action from stored fields; InvoiceSerializer passes null linked keys for records
	 * older than 235.
	 */
	InvoiceTransaction(Date createdTime, String title, boolean paidOnCreate, String revisedAccount,
			ContactType revisedAccountType, SubmissionRecord revised, String originalAccount,
			ContactType originalAccountType, SubmissionRecord original, 
			NumberSequenceSettings bankListener, boolean isCustomer, List linkedDocumentKeys) {
		super(title, createdTime, bankListener);
		this.paidOnCreate = paidOnCreate;
		this.revisedAccountName = revisedAccount;
		this.revisedAccountType = revisedAccountType;
		this.revised = revised;
		this.originalAccountName = originalAccount;
		this.originalAccountType = originalAccountType;
		this.original = original;
		this.isCustomer = isCustomer;
		linker = createLinker(linkedDocumentKeys);
		original.validate();
		revised.validate();
	}

	private EntityFilter createLinker(List linkedDocumentKeys) {
		return new InvoiceLinkMatcher(this, linkedDocumentKeys);
	}

	/**
	 * Returns what EntityFilter.isChanged reports for the original and revised type and schedule.
	 * applyTo relinks documents only when this is true.
	 */
	protected boolean sameLinkKey() {
		return EntityFilter.isChanged(original.type, revised.type, 
				original.schedule, revised.schedule);
	}

	// Applies the edited invoice.
	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		applyTo(file, listener, revised, isCustomer);
		// Added on every execute; doUndo removes it only when paidOnCreate is set.
		file.footerMessages.add(revised.comments);
		return null;
	}

	// Applies the given invoice values and relinks documents when needed.
	private void applyTo(BusinessFile file, ChangeListener listener,
			SubmissionRecord invoice, boolean isCustomer) {
		// Both snapshots share the invoice id, so execute and undo update the same document.
		Document existing = file.ledger.findDocument(invoice.id);
		// The snapshot is turned back into a draft against this file before it is applied.
		TransactionDraft review = invoice.fromSession(file);
		if (isCustomer)
			file.invoiceCalculator.updateCreditNote((TransferEntry) existing, review, listener);
		else 
			file.invoiceCalculator.updateInvoice((com.meltalor.business.InvoiceTransaction) existing, review, listener);

		if (sameLinkKey()) {
			// Passes the schedule being applied, so undo reschedules linked documents back to the
			// original schedule.
			linker.execute(file, review.schedule);
		}
	}

	// Restores the unedited invoice.
	@Override
	public void doUndo(BusinessFile file, ChangeListener listener) {
		applyTo(file, listener, original, isCustomer);
		if (paidOnCreate)
			file.footerMessages.remove(revised.comments);
	}

	/**
	 * Whether the invoice is left unchanged.
	 */
	@Override
	public boolean isUnchanged() {
		// A paid-on-create action is never treated as unchanged, even when the snapshots are
		// equal.
		return original.equals(revised) && !paidOnCreate;
	}

	@Override
	protected String getEntityType() {
		// The document type is described from the original contact type and values.
		return InvoiceDocument.describeDocumentType(originalAccountType, original, isCustomer);
	}
	
	@Override
	protected String getEntityLabel() {
		return revised.number;
	}

	@Override
	public List getProperties() {
		List changes = new ArrayList();

		changes.add(createField(InvoiceDocument.idColumn, original.number, revised.number));
		changes.add(createField(InvoiceDocument.customerOrSupplierColumn,
				originalAccountName, revisedAccountName));
		changes.add(createField(FormatKey.forObject("Date"), original.date, revised.date));
		changes.add(createField(InvoiceDocument.customerOrSupplierReferenceColumn,
				original.contactReference, revised.contactReference));
		changes.add(createField(InvoiceDocument.shipToColumn, original.shipTo, revised.shipTo));
		changes.add(createField(FormatKey.forBoolean("Tax Inclusive"), 
				new Boolean(original.taxInclusive), new Boolean(revised.taxInclusive)));
		int max = Math.max(original.items.size(), revised.items.size());
		for (int i = 0; i < max; i++) {
			changes.add(createField(FormatKey.forLineDecimal("Quantity", i),
					getQuantity(original, i), getQuantity(revised, i)));
			changes.add(createField(InvoiceDocument.descriptionColumn(i),
					getItemDescription(original, i), getItemDescription(revised, i)));
			changes.add(createField(InvoiceDocument.accountColumn(i),
					getItemAccount(original, i), getItemAccount(revised, i)));
			changes.add(createField(InvoiceDocument.vatRateColumn(i),
					getItemUnitLabel(original, i), getItemUnitLabel(revised, i)));
			// Taken from the revised totals and passed to both amount column keys for every line.
			boolean tenPercentRounder = revised.totalAmounts().isPositive();
			changes.add(createField(InvoiceDocument.vatAmountColumn(i, tenPercentRounder),
					getItemRate(original, i), getItemRate(revised, i)));
			changes.add(createField(
					InvoiceDocument.amountExVatColumn(i, tenPercentRounder),
					getItemTax(original, i), getItemTax(revised, i)));
		}
		changes.add(createField(InvoiceDocument.termsColumn, original.termsName, revised.termsName));
		changes.add(createField(InvoiceDocument.commentsColumn, original.comments, revised.comments));
		changes.add(createField(InvoiceDocument.journalMemoColumn,
				original.journalMemo, revised.journalMemo));
		
		changes.add(createField(InvoiceDocument.vatTreatmentColumn,
				original.vatTreatment.getName(), revised.vatTreatment.getName()));
		changes.add(createField(InvoiceDocument.freeTextColumn, original.freeText, revised.freeText));
		changes.add(createField(InvoiceDocument.scheduleColumn, 
				original.getNameFromKey(), revised.getNameFromKey()));
		changes.add(createField(InvoiceDocument.jobColumn, 
				original.getDetailsReference(), revised.getDetailsReference()));
		changes.add(createField(InvoiceDocument.notesColumn, original.notes, revised.notes));
		changes.add(createField(InvoiceDocument.foreignCurrencyColumn,
				InvoiceDocument.getAccountName(original.exchangeRate), InvoiceDocument.getAccountName(revised.exchangeRate)));
		changes.add(createField(InvoiceDocument.hmrcCodeColumn,
				InvoiceDocument.getTaxTreatmentName(original.taxTreatment), InvoiceDocument.getTaxTreatmentName(revised.taxTreatment)));
		changes.add(createField(InvoiceDocument.disallowablePortionColumn,
				InvoiceDocument.getTaxRateText(original.taxTreatment), InvoiceDocument.getTaxRateText(revised.taxTreatment)));

		return changes;
	}

	private static BigDecimal getQuantity(SubmissionRecord revision, int invoiceLine) {
		if (invoiceLine < revision.items.size()) 
			return ((Allocation) revision.items.get(invoiceLine)).quantity;
		else
			return null;
	}

	private static String getItemDescription(SubmissionRecord revision, int invoiceLine) {
		if (invoiceLine < revision.items.size())
			return ((Allocation) revision.items.get(invoiceLine)).description;
		else
			return null;
	}

	/**
	 * Prefers the tax code, then falls back to the formatted tax rate. Returns null when neither
	 * is set or the line is past the end.
	 */
	private static String getItemUnitLabel(SubmissionRecord revision, int invoiceLine) {
		if (invoiceLine < revision.items.size()) {
			Allocation item = (Allocation) revision.items.get(invoiceLine);
			if (item.taxCode != null)
				return item.taxCode;
			if (item.taxRate != null)
				return Formats.formatRate(item.taxRate);
		}
		return null;
	}

	private static AccountReference getItemAccount(SubmissionRecord revision, int invoiceLine) {
		if (invoiceLine < revision.items.size())
			return ((Allocation) revision.items.get(invoiceLine)).account;
		else
			return null;
	}

	private static Amount getItemTax(SubmissionRecord revision, int invoiceLine) {
		if (invoiceLine < revision.items.size())
			return ((Allocation) revision.items.get(invoiceLine)).unitPrice;
		else
			return null;
	}

	private static Amount getItemRate(SubmissionRecord revision, int invoiceLine) {
		if (invoiceLine < revision.items.size())
			return ((Allocation) revision.items.get(invoiceLine)).taxAmount;
		else
			return null;
	}
	
	/**
	 * The change of the invoice's date.
	 */
	public SimpleDate getDateChangeValue() {
		// getTransactionDate returns this same value.
		return changedOnly(original.date, revised.date);
	}

	public SimpleDate getTransactionDate() {
		return getDateChangeValue();
	}
}
