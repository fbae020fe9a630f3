/*
 * Base saver for the editor panel. saveTransaction rejects a save when the edited transaction was
 * deleted elsewhere, then reloads and validates the panel. It then copies party, description,
 * reference, comment, budget, memo, date, VAT account and allocation amount into protected fields
 * that a subclass's buildTransaction posts. A false return ends the save after an error message
 * has been shown.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.AccountMove;
import com.meltalor.business.AllocationAmount;
import com.meltalor.business.Allocation;
import com.meltalor.business.Budget;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.Transaction2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.AccountSet;
import com.meltalor.ui.AmountFormat;
import com.meltalor.ui.DeletionChecker;
import com.meltalor.ui.action.TransactionSaver;

import app.date.SimpleDate;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

abstract class TransactionEditor extends TransactionSaver {

	protected EditorPanel owner;
	protected String description;
	protected AccountMove dataHolder;
	protected Account2 vatRate;
	protected AccountSet accountSet;
	protected List lines;
	protected List invoices;
	protected SimpleDate lineItems;
	protected PartyEntry paymentMethod;
	protected String reference;
	protected String comment;
	private Transaction2 originalTransaction;
	protected Budget taxCode;
	protected AllocationAmount schedule;
	protected String memo;

	public TransactionEditor(EditorPanel me, boolean createNew,
			Transaction2 transaction) {
		super(me.context, createNew);
		this.originalTransaction = transaction;
		Validate.notNull(me);
		owner = me;
	}

	@Override
	protected boolean saveTransaction() {
		// Only an existing transaction can have been deleted by another user, so a new one skips
		// this check.
		if (originalTransaction != null)
			if (DeletionChecker.isDeleted(transaction, originalTransaction)) {
				owner.context.messages.showError(
						"Cannot save because this transaction has been deleted by another user",
						"Cannot Save");
				return false;
			}

		// Reloading first means the validation and every value read below come from the freshly
		// reloaded panel.
		owner.reload();
		if (!owner.isValid()) {
			owner.context.messages.showError(owner.getErrorMessage(),
					"Cannot Save");
			return false;
		}
		paymentMethod = owner.getFormData().getParty();
		description = owner.getFormData().getDescription();
		reference = owner.getReference();
		comment = owner.getComment();
		taxCode = owner.budgetHolder.getBudget();
		memo = owner.getMemo();
		try {
			// A date that fails to parse ends up in the catch below and is rethrown unchecked, not
			// reported as a failed save.
			lineItems = AmountFormat.parseDate(owner.dateInput.getText());
			invoices = owner.model.isNew() ? owner.allocator.getAllocations()
					: null;
			// For a new transaction the allocator's allocations become the invoices, and a single
			// deleted invoice among them aborts the whole save.
			if (owner.model.isNew()) {
				invoices = owner.allocator.getAllocations();
				
				for (Iterator iterator = invoices.iterator(); iterator.hasNext();) {
					Allocation allocation = (Allocation) iterator.next();
					if (DeletionChecker.isDeleted(transaction, allocation.invoice)) {
						owner.context.messages
								.showError(
										"Cannot save because one or more invoices was deleted by another user",
										"Cannot Save");
						return false;
					}

				}

			} else
				invoices = null;
			// Lines, account set and schedule come from the line builder only for an existing
			// transaction; a new one leaves all three null.
			lines = owner.model.isNew() ? null : owner.lineBuilder.getLines();
			accountSet = owner.model.isNew() ? null
					: owner.lineBuilder.getAmounts().getAccountSet();
			dataHolder = owner.model.isNew() ? null : owner.lineBuilder
					.getSchedule();
			vatRate = owner.getVatRate();
			schedule = owner.getAllocationAmount();
			return true;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

}
