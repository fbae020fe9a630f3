/*
 * Base save operation for the payment editor. canSave refuses, with a warning dialog, when the
 * edited transaction or any allocated invoice was deleted by another user, or when the refreshed
 * editor is invalid. Otherwise it copies the editor's contact, text fields, job, tax treatment,
 * date, lines, VAT state, schedule, payment account and advance into the protected fields. A
 * subclass such as VatAwareSaver reads those fields when it writes the transaction.
 */
package com.meltalor.allocation;

import com.meltalor.business.AmountPair;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.Schedule;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ResultHandler;
import com.meltalor.h.actions.SaveOperation;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

abstract class TransactionSaver extends SaveOperation {

	protected PaymentEditor paymentEditor;

	protected Contact2 contact;

	protected Account2 paymentAccount;

	protected Schedule schedule;

	protected String notes;

	protected String reference;

	protected String description;

	protected String contactName;

	protected app.date.SimpleDate date;

	protected Job job;

	protected com.meltalor.business.TaxTreatment taxTreatment;

	/**
	 * Holds the allocated AmountPair items from the advance section when the form allocates to
	 * invoices, and null otherwise.
	 */
	protected List invoices;

	protected List lines;

	protected VatTreatment vatTreatment;

	/**
	 * When this is null, the deletion check at the start of canSave is skipped.
	 */
	private Document originalTransaction;

	/** The dialog context and workspace under the names the savers use. */
	protected final DialogContext context;

	protected final Workspace workspace;

	/**
	 * The advance allocation, read from the editor on every successful canSave.
	 */
	protected ScopedAmount advance;

	public TransactionSaver(final PaymentEditor owner, final boolean showProgress, final Document transaction) {
		super(owner.session, showProgress);
		this.originalTransaction = transaction;
		Validate.notNull(owner);
		this.paymentEditor = owner;
		this.context = owner.session;
		this.workspace = session;
	}

	@Override
	protected boolean canSave() {
		// Checks run in this order: deleted original, editor validity, then deleted invoices. The
		// first failure shows its own warning and returns false.
		if (this.originalTransaction != null) {
			if (AccountLookups.isStaleTransaction(this.session, this.originalTransaction)) {
				this.paymentEditor.session.dialogs.showWarning(
						"Cannot save because this transaction has been deleted by another user", "Cannot Save");
				return false;
			}
		}
		// Refreshing first means isValid and getMessageText reflect what is currently in the
		// editor's fields.
		this.paymentEditor.refresh();
		if (!this.paymentEditor.isValid()) {
			this.paymentEditor.session.dialogs.showWarning(this.paymentEditor.getMessageText(),
					"Cannot Save");
			return false;
		}
		this.contact = this.paymentEditor.getCustomerLookup().getSelected();
		this.contactName = this.paymentEditor.getCustomerLookup().getDisplayName();
		this.reference = this.paymentEditor.getReference();
		this.description = this.paymentEditor.getDescription();
		this.job = this.paymentEditor.jobPicker.getJob();
		this.notes = this.paymentEditor.getNotes();
		this.taxTreatment = this.paymentEditor.getTaxTreatment();
		try {
			// A date text that cannot be parsed escapes as a RuntimeException wrapping the
			// ParseException, rather than as a false return.
			this.date = Formats.parseDate(this.paymentEditor.dateField.getText());
			this.invoices = this.paymentEditor.transaction.usesAllocations() ? this.paymentEditor.advanceSection
					.getAllocatedItems() : null;
			if (this.paymentEditor.transaction.usesAllocations()) {
				this.invoices = this.paymentEditor.advanceSection.getAllocatedItems();
				// The first invoice found deleted stops the save, and the fields already copied
				// above keep their new values.
				for (final Iterator<AmountPair> iter = this.invoices.iterator(); iter.hasNext();) {
					final AmountPair pair = iter.next();
					if (AccountLookups.isStaleTransaction(this.session, pair.invoice)) {
						this.paymentEditor.session.dialogs.showWarning(
								"Cannot save because one or more invoices was deleted by another user",
								"Cannot Save");
						return false;
					}
				}
			}
			// Lines, treatment and schedule come from the allocation section only when the
			// form does not allocate to invoices. When it does they are null and the advance
			// section's invoices are used instead.
			this.lines = this.paymentEditor.transaction.usesAllocations() ? null : this.paymentEditor.allocationSection
					.buildAllocationLines();
			this.vatTreatment = this.paymentEditor.transaction.usesAllocations() ? null : this.paymentEditor.allocationSection
					.getHandler().buildState();
			this.schedule = this.paymentEditor.transaction.usesAllocations() ? null : this.paymentEditor.allocationSection
					.getSchedule();
			// The payment account and advance are read for both allocating and non-allocating
			// forms.
			this.paymentAccount = this.paymentEditor.getSelectedPaymentAccount();
			this.advance = this.paymentEditor.getAdvanceAllocation();
			return true;
		} catch (final ParseException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * addCallback and save under the names the payment editor calls.
	 */
	public void addHandler(ResultHandler handler) {
		addCallback(handler);
	}

	public void start() {
		save();
	}
}
