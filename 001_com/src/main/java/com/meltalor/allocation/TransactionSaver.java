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

/**
 * canSave copies the editor state into these fields for subclasses' performSave. The fields stay
 * unset until canSave reaches its final return.
 */
abstract class TransactionSaver extends SaveOperation {

	protected PaymentEditor host2;

	protected Contact2 ledger;

	protected Account2 vatRate;

	protected Schedule dueDetails;

	protected String notes;

	protected String reference;

	protected String description;

	protected String accountName;

	protected app.date.SimpleDate invoiceStore;

	protected Job bankAccount;

	protected com.meltalor.business.TaxTreatment businessState;

	protected List invoices;

	protected List lines;

	protected VatTreatment taxSettings;

	private Document originalTransaction;

	/** The dialog context and workspace under the names the savers use. */
	protected final DialogContext editor, context;

	protected final Workspace workspace;

	protected ScopedAmount taxRules;

	public TransactionSaver(final PaymentEditor owner, final boolean showProgress, final Document transaction) {
		super(owner.session, showProgress);
		this.originalTransaction = transaction;
		Validate.notNull(owner);
		this.host2 = owner;
		this.editor = this.context = owner.session;
		this.workspace = session;
	}

	@Override
	protected boolean canSave() {
		// A null original skips the deleted-by-another-user check, so new transactions always pass
		// this step.
		if (this.originalTransaction != null) {
			if (AccountLookups.isStaleTaxRate(this.session, this.originalTransaction)) {
				this.host2.session.dialogs.showWarning(
						"Cannot save because this transaction has been deleted by another user", "Cannot Save");
				return false;
			}
		}
		// The refresh must come before validation, so that isValid and the fields captured below
		// see the current editor values.
		this.host2.refresh();
		if (!this.host2.isValid()) {
			this.host2.session.dialogs.showWarning(this.host2.getMessageText(),
					"Cannot Save");
			return false;
		}
		// Fields are captured only after validation passes. A later failure still leaves the
		// earlier fields set.
		this.ledger = this.host2.getCustomerLookup().getSelected();
		this.accountName = this.host2.getCustomerLookup().getDisplayName();
		this.reference = this.host2.getReference();
		this.description = this.host2.getDescription();
		this.bankAccount = this.host2.jobPicker.getJob();
		this.notes = this.host2.getNotes();
		this.businessState = this.host2.getLastSaved();
		try {
			// An unparsable date is rethrown as an unchecked exception instead of being shown as a
			// warning.
			this.invoiceStore = Formats.parseDate(this.host2.dateField.getText());
			this.invoices = this.host2.transaction.isEditable() ? this.host2.advanceSection
					.getAllocatedItems() : null;
			if (this.host2.transaction.isEditable()) {
				this.invoices = this.host2.advanceSection.getAllocatedItems();
				// One stale invoice account blocks the whole save.
				for (final Iterator<AmountPair> iter = this.invoices.iterator(); iter.hasNext();) {
					final AmountPair pair = iter.next();
					if (AccountLookups.isStaleTaxRate(this.session, pair.account)) {
						this.host2.session.dialogs.showWarning(
								"Cannot save because one or more invoices was deleted by another user",
								"Cannot Save");
						return false;
					}
				}
			}
			// Lines, treatment and schedule come from the allocation section only when the
			// transaction is not editable. In editable mode they are null and the advance
			// section's invoices are used instead.
			this.lines = this.host2.transaction.isEditable() ? null : this.host2.allocationSection
					.buildAllocationLines();
			this.taxSettings = this.host2.transaction.isEditable() ? null : this.host2.allocationSection
					.getHandler().buildState();
			this.dueDetails = this.host2.transaction.isEditable() ? null : this.host2.allocationSection
					.getSchedule();
			// The treatment and the allocated amount are captured in both modes.
			this.vatRate = this.host2.getSelectedTreatment();
			this.taxRules = this.host2.getAdvanceAllocation();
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
