/*
 * Drives the row-by-row review of imported bank transactions. The user focuses a row and edits its
 * action type, account, contact, tax rate and VAT treatment; the edits are validated and written
 * as entries onto that row and onto every weakly selected row. Each navigation step goes through
 * buildReviewState, which snapshots per-row statuses into a ReviewState that is pushed onto the
 * undo history; ReviewState.apply writes the statuses back, calls selectTransaction to reload the
 * editors, and notifies listeners. Navigation, stepping back and saving all call validate first
 * and stop while an error message is set; save then hands the rows to an ImportTask.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.ui.AccountListBase;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Editor;
import com.meltalor.ui.Formats;
import com.meltalor.ui.HistoryState;
import com.meltalor.ui.InvoiceList;
import com.meltalor.ui.SelectionItem;
import com.meltalor.ui.StateChangeListener;
import com.meltalor.ui.TaxRateList;
import com.meltalor.ui.UndoHistory;
import com.meltalor.ui.VatRateOptionsList;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import java.util.ArrayList;
import java.util.List;

public class TransactionReview implements ContextOwner {
	/**
	 * Rows under review, in display order; selectedIndex and each ReviewState refer to positions
	 * in this list.
	 */
	List transactions;
	private TypeSelector typeSelector;
	private AccountLookup accountSelector;
	private InvoiceList contactSelector;
	private SelectionHolder selectionHolder;
	/**
	 * -1 means no focused row: getSelectedTransaction then returns null and validate does nothing.
	 */
	private int selectedIndex;
	protected ListenerList eventBus;
	Account2 account;
	public DialogContext importContext;
	ImportBatch importBatch;
	private Editor contactField;
	private AccountListBase reviewStateSwitcher;
	private TaxRateList taxRateField;
	private VatRateOptionsList categoryField;
	private VatTreatmentEditor vatTreatment;
	private String errorMessage;
	private boolean reviewOnly;
	/**
	 * Rate and include-in-return flag used to build ADVANCE_PAYMENT entries; reloaded from the
	 * entry whenever an advance-payment row is selected.
	 */
	private CashAllocation advancePayment;
	private UndoHistory navigator;
	private StateChangeListener importCallback;
	/**
	 * Shared lists, chosen by the sign of the focused row's amount in selectTransaction.
	 */
	private static final List incomeTypes = new IncomeTypeList();
	private static final List expenseTypes = new ExpenseTypeList();
	
	public void unsubscribe() {
		importContext.session.getRegistry().getListeners().removeListener(importCallback);
	}

	/**
	 * Runs the checks in a fixed order (account, tax rate, VAT treatment, contact, invoice) and
	 * keeps only the first message. The first three can read the focused row's entry, so a row
	 * must be focused; validate guards this.
	 */
	private void resolveError() {
		errorMessage = null;
		errorMessage = checkAccount();
		if (errorMessage == null)
			errorMessage = checkTaxRate();
		if (errorMessage == null)
			errorMessage = checkVatTreatment();
		if (errorMessage == null)
			errorMessage = checkContact();
		if (errorMessage == null)
			errorMessage = checkInvoice();
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Writes an entry built from the editor values onto every selected or weakly selected row.
	 * Date and amount come from the focused row, not from each row, so weakly selected rows
	 * receive the focused row's date and amount.
	 */
	private void buildTransactions() {
		if (getSelectedTransaction() == null)
			return;

		List selection = new ArrayList();
		for (TransactionRow row : (List<TransactionRow>) getTransactions()) {
			if (!row.isWeaklySelected() && !row.isSelected())
				continue;
			selection.add(row);
		}
		TransactionRow selected = getSelectedTransaction();
		for (TransactionRow row : (List<TransactionRow>) selection) {
			ActionEntry entry;
			// The type is read from the selector for each row, so all rows in the selection get
			// the same kind of entry; KEEP_EXISTING_TRANSACTION leaves their entries untouched.
			switch ((ActionType) typeSelector.getSelectedItem()) {
			case KEEP_EXISTING_TRANSACTION:
				break;
			case SIMPLE_EXPENSE:
				entry = new ActionBuilder(importContext.session,
						selected.getDate(), selected.getAmount())
						.buildDefault();
				// The row stores this same object, so setting the account after attaching it still
				// reaches the row's entry.
				row.setEntry(entry);
				((DocumentEntry) entry).setAccount(accountSelector
						.getLookupModel().getSelectedAccount());
				break;
			case SIMPLE_INCOME:
				entry = new ActionBuilder(importContext.session,
						selected.getDate(), selected.getAmount())
						.buildDefault();
				row.setEntry(entry);
				((DocumentEntry) entry).setAccount(accountSelector
						.getLookupModel().getSelectedAccount());
				break;
			case GENERAL_PAYMENT:
				entry = new ActionBuilder(importContext.session,
						selected.getDate(), selected.getAmount())
						.buildGeneralPayment();
				row.setEntry(entry);
				DocumentEntry e = (DocumentEntry) entry;
				e.setAccount(accountSelector.getLookupModel()
						.getSelectedAccount());
				// The contact field's text becomes the entry's description.
				e.setDescription(contactField.getModel().getName());
				e.setTaxRate(categoryField.getModel().getSelectedCategory());
				e.setVatTreatment(vatTreatment.buildState());
				break;
			case INVOICE_PAYMENT:
				// The invoice cannot be null here, because checkInvoice stops validate before
				// entries are built.
				row.setEntry(new InvoicePaymentItem(contactSelector
						.getInvoiceModel().getSelectedInvoice(), contactField.getModel().getName()));
				break;
			case BANK_TRANSFER:
				entry = new ActionBuilder(importContext.session,
						selected.getDate(), selected.getAmount())
						.buildBankTransfer();
				row.setEntry(entry);
				((DocumentEntry) entry).setAccount(accountSelector
						.getLookupModel().getSelectedAccount());
				break;
			case BANK_DEPOSIT:
				entry = new ActionBuilder(importContext.session,
						selected.getDate(), selected.getAmount())
						.buildBankDeposit();
				row.setEntry(entry);
				((DocumentEntry) entry).setAccount(accountSelector
						.getLookupModel().getSelectedAccount());
				break;
			case BANK_WITHDRAWAL:
				entry = new ActionBuilder(importContext.session,
						selected.getDate(), selected.getAmount())
						.buildBankWithdrawal();
				row.setEntry(entry);
				((DocumentEntry) entry).setAccount(accountSelector
						.getLookupModel().getSelectedAccount());
				break;
			case ADVANCE_PAYMENT:
				// advancePayment must be non-null here; it comes from selectTransaction for
				// advance-payment rows or from setAdvancePayment.
				row.setEntry(new AdvancePaymentItem(contactField.getModel().getName(), advancePayment.rate,
						advancePayment.includeInReturn));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rejects a treatment that needs a zero rate when the chosen rate differs from TaxRate.zero().
	 * Rows whose current entry keeps the existing transaction are exempt, and that test uses the
	 * row's entry type, not the type selector.
	 */
	private String checkVatTreatment() {
		if (vatTreatment.buildState().isTaxRateZeroRequired()
				&& !TaxRate.zero().equals(taxRateField.getSelectedRate())
				&& (getSelectedTransaction().getEntry().getType() != ActionType.KEEP_EXISTING_TRANSACTION))
			return "This vat treatment needs tax rate to be zero. "
					+ "Please correct it.";
		return null;
	}

	/**
	 * A null selected rate is an error unless the focused row's entry keeps the existing
	 * transaction.
	 */
	private String checkTaxRate() {
		if (taxRateField.getSelectedRate() == null
				&& (getSelectedTransaction().getEntry().getType() != ActionType.KEEP_EXISTING_TRANSACTION))
			return "Tax rate is invalid. Please correct it.";
		return null;
	}

	private String checkAccount() {
		if (accountSelector.getLookupModel().getMatchingAccount() == null
				&& ((getSelectedTransaction().getEntry().getType() != ActionType.KEEP_EXISTING_TRANSACTION)))
			return "There is no such account. " + "Please correct it.";
		return null;
	}

	private String checkInvoice() {
		if (typeSelector.getSelectedItem() == ActionType.INVOICE_PAYMENT) {
			if (contactSelector.getInvoiceModel()
					.getSelectedInvoice() == null)
				return "Cannot create payment without an invoice. "
						+ "Please either choose another customer or select \"Advance Payment\" action.";
		}
		return null;
	}

	/**
	 * Only an exactly empty name is rejected, and only for invoice and advance payments; a name of
	 * spaces passes.
	 */
	private String checkContact() {
		if("".equals(contactField.getModel().getName())) {
			if(typeSelector.getSelectedItem() == ActionType.INVOICE_PAYMENT)
				return "Contact cannot be empty for Invoice Payment";
			if(typeSelector.getSelectedItem() == ActionType.ADVANCE_PAYMENT)
				return "Contact cannot be empty for Advance Payment";
		}
		return null;
	}

	/**
	 * Stores the contact in the selection holder, then sets the invoice text to the first listed
	 * item's name, or clears it when the list is empty.
	 */
	private void applyTransaction(Contact2 contact) {
		selectionHolder.setContact(contact);
		List items = contactSelector.getInvoiceModel()
				.getItems();
		if (items.size() > 0)
			contactSelector.getInvoiceModel().setText(
					((SelectionItem) items.get(0)).getName());
		else
			contactSelector.getInvoiceModel().setText("");
	}

	@Override
	public DialogContext getImportContext() {
		return importContext;
	}

	public List<TransactionRow> getTransactions() {
		return transactions;
	}

	/**
	 * Loads the row at index into the editors. A negative index only records the selection, and a
	 * row with a null entry stops after that too, since instanceof is false for null.
	 */
	void selectTransaction(int index) {
		selectedIndex = index;
		if (index < 0)
			return;
		if (!(getSelectedTransaction().getEntry() instanceof ActionEntry))
			return;
		ActionEntry entry = getSelectedTransaction().getEntry();
		// Zero counts with positive amounts: a 0.00 row is offered SIMPLE_INCOME and BANK_DEPOSIT,
		// while -5.00 gets SIMPLE_EXPENSE and BANK_WITHDRAWAL.
		if (getSelectedTransaction().getAmount().isPositive()
				|| getSelectedTransaction().getAmount().isZero())
			typeSelector.setItems(incomeTypes);	
		else
			typeSelector.setItems(expenseTypes);
		ActionType type = entry.getType();
			
		typeSelector.setSelectedItem(entry.getType());
		reviewStateSwitcher
				.setCustomersFirst(isValid((TransactionRow) transactions
						.get(index)));
		// Only these three types are cast to DocumentEntry; for other types the account and VAT
		// editors keep their previous values. The entry's account must be non-null here.
		if (type == ActionType.GENERAL_PAYMENT
				|| type == ActionType.SIMPLE_EXPENSE
				|| type == ActionType.SIMPLE_INCOME) {
			DocumentEntry accountEntry = (DocumentEntry) (entry);
			accountSelector.getLookupModel().setSelectedAccount(
					accountEntry.getAccount().getName());
			vatTreatment.applyState(accountEntry.getVatTreatment());
		} 

		contactField
				.getModel().setText(entry.getDescription());
		if (type == ActionType.GENERAL_PAYMENT
				|| type == ActionType.SIMPLE_EXPENSE
				|| type == ActionType.SIMPLE_INCOME)
			categoryField.getModel()
					.setText(
							Formats.formatRate(((DocumentEntry) entry)
									.getTaxRate()));
		// For other types the previous advancePayment is kept.
		if (type == ActionType.ADVANCE_PAYMENT) {
			AdvancePaymentItem advance = (AdvancePaymentItem) (entry);
			this.advancePayment = new CashAllocation(advance.getRate(), advance.isIncludeInReturn());
		}

		// Runs last, so the contact from reviewStateSwitcher drives the invoice text after all
		// other editors are set.
		applyTransaction(reviewStateSwitcher.getSelected());
	}

	/**
	 * Exact complement of isIgnored: money in, or a zero amount.
	 */
	public boolean isValid(TransactionRow row) {
		return !row.getAmount().isNegative();
	}

	/**
	 * Only -1 yields null; any other index outside the list throws from the list.
	 */
	public TransactionRow getSelectedTransaction() {
		if (selectedIndex == -1)
			return null;
		return (TransactionRow) transactions.get(selectedIndex);
	}

	public AccountLookup getAccountSelector() {
		return accountSelector;
	}

	public InvoiceList getContactSelector() {
		return contactSelector;
	}

	public Editor getContactField() {
		return contactField;
	}

	public Editor getCategoryField() {
		return categoryField;
	}

	public final ChangeSource getEventBus() {
		return eventBus;
	}

	/**
	 * On a validation error the dialog is shown and nothing is saved; otherwise the task is
	 * created with closeOnSuccess set to true.
	 */
	public void save() {
		validate();
		if (getErrorMessage() != null) {
			importContext.messages.showError(getErrorMessage(),
					"Input is incorrect");
			return;
		}
		new ImportTask(this, importContext, importContext.session, true).save();
	}

	public boolean isWeaklySelectedAt(int index) {
		return isWeaklySelected((TransactionRow) transactions.get(index));
	}

	public boolean isWeaklySelected(TransactionRow row) {
		return row.isWeaklySelected();
	}

	// Drops day/month date fragments and non-letters so that similar descriptions compare equal.
	static String normalize(String s) {
		// Each fragment needs digits or spaces on both sides of the month: "SHOP 4 JUN 1" becomes
		// "shop", but "SHOP 4 JUN" becomes "shopjun".
		return s.replaceAll("(?i)[ 0-9]+" +
				"(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)" +
				"[ 0-9]+", "").replaceAll("[^A-Za-z]", "").toLowerCase();
	}

	public VatTreatmentEditor getVatTreatment() {
		return vatTreatment;
	}

	/**
	 * With no focused row this returns at once and leaves any earlier errorMessage in place;
	 * entries are written only when every check passes.
	 */
	public void validate() {
		if (selectedIndex == -1)
			return;
		resolveError();
		if (getErrorMessage() == null)
			buildTransactions();
	}

	public TypeSelector getTypeSelector() {
		return typeSelector;
	}

	public boolean isReviewOnly() {
		return reviewOnly;
	}

	public void applyReviewState(boolean b) {
		HistoryState reviewState = buildReviewState(selectedIndex, b);
		navigator.push(reviewState);
	}

	void setReviewOnly(boolean reviewOnly) {
		this.reviewOnly = reviewOnly;
	}

	/**
	 * Scans forward from the row after the focused one and wraps around, covering size-1
	 * positions, so the focused row is never returned. For example, with size 5 and selectedIndex
	 * 3 it checks 4, 0, 1 and 2. Rows that getReviewState reports as SELECTED are skipped, and -1
	 * means none was found.
	 */
	private int findNextUnreviewed() {
		for (int i = selectedIndex + 1; i < selectedIndex
				+ getTransactions().size(); ++i) {
			int index = i % getTransactions().size();
			if (getReviewState((TransactionRow) getTransactions().get(index)) == ReviewStatus.NOT_REVIEWED)
				return index;
		}
		return -1;
	}

	/**
	 * Uses the computed status, so the focused and weakly selected rows count as SELECTED and make
	 * this false; an empty list gives true.
	 */
	public boolean allReviewed() {
		for (TransactionRow row : (List<TransactionRow>) transactions) {
			if ((getReviewState(row) != ReviewStatus.REVIEWED)
					&& (getReviewState(row) != ReviewStatus.INVALID))
				return false;
		}
		return true;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * validate also writes the current edits onto the rows before moving on; a -1 result is passed
	 * on and pushes a state with no focused row.
	 */
	public void selectNextUnreviewed() {
		validate();
		if (getErrorMessage() == null)
			selectIndex(findNextUnreviewed());
	}
	
	/**
	 * A row whose stored status is INVALID cannot be selected, and no history entry is pushed for
	 * it.
	 */
	public void selectIndex(int index) {
		if((index != -1) && (((TransactionRow) transactions.get(index)).isInvalid()))
			return;
		navigator.push(buildReviewState(index, reviewOnly));
	}
	
	/**
	 * Rows that are currently selected or weakly selected become REVIEWED. The exception is
	 * staying on the same index outside review-only mode: there weakly selected rows drop back to
	 * NOT_REVIEWED. All other rows keep their stored status. In review-only mode, valid rows that
	 * match the target by normalized name and entry type become WEAKLY_SELECTED. The target is set
	 * to SELECTED last, so it overrides its own match.
	 */
	private HistoryState buildReviewState(int index, boolean b) {
		ReviewState reviewState = new ReviewState(this);
		reviewState.setSelectedIndex(index);
		List status = new ArrayList();
		for (int j = 0; j < transactions.size(); j++) {
			TransactionRow reviewer = (TransactionRow) transactions.get(j);
			if (reviewer.isSelected() || reviewer.isWeaklySelected()) {
				if (!b && (index == selectedIndex) && !reviewer.isSelected())
					status.add(ReviewStatus.NOT_REVIEWED);
				else
					status.add(ReviewStatus.REVIEWED);
			} else {
				status.add(reviewer.getReviewStatus());
			}
		}
		reviewState.setReviewOnly(b);
		if (index >= 0) {
			TransactionRow selectedRow = (TransactionRow) transactions
					.get(index);
			// Rows with the same normalized name and entry type are grouped with the selected one.
			if (reviewState.isReviewOnly())
				for (int j = 0; j < transactions.size(); j++) {
					TransactionRow row = (TransactionRow) transactions.get(j);
					if (normalize(selectedRow.getName()).equals(
							normalize(row.getName()))
							&& !selectedRow.isInvalid()
							&& !row.isInvalid()
							&& (selectedRow.getEntry().getType() == row
									.getEntry().getType()))
						status.set(j, ReviewStatus.WEAKLY_SELECTED);
				}
			status.set(index, ReviewStatus.SELECTED);
		}
		reviewState.setStates(status);
		return reviewState;
	}

	/**
	 * Edits are validated and written first; the last pushed review state is undone only if no
	 * error was found.
	 */
	public void stepBack() {
		validate();
		if (getErrorMessage() == null)
			navigator.undo();
	}

	/**
	 * Computes the status instead of returning the stored one. A null row or an
	 * InvalidActionResult entry gives INVALID; the focused or a weakly selected row gives
	 * SELECTED; after that only a stored REVIEWED counts as reviewed.
	 */
	public ReviewStatus getReviewState(TransactionRow row) {
		if ((row == null) || (row.getEntry() instanceof InvalidActionResult))
			return ReviewStatus.INVALID;
		if ((row == getSelectedTransaction())
				|| isWeaklySelected(row))
			return ReviewStatus.SELECTED;
		if (row.isReviewed())
			return ReviewStatus.REVIEWED;
		else
			return ReviewStatus.NOT_REVIEWED;
	}

	/**
	 * Returns the first index that is focused or weakly selected, so a weakly selected row earlier
	 * in the list wins over the focused row.
	 */
	public int findSelectedIndex() {
		for (int i = 0; i < getTransactions().size(); i++)
			if ((getSelectedTransaction() == getTransactions().get(i))
					|| isWeaklySelectedAt(i))
				return i;
		return -1;
	}

	public boolean isInvoicePayment() {
		return typeSelector.getSelectedItem() == ActionType.INVOICE_PAYMENT;
	}

	public boolean hasInvoices() {
		return contactSelector.getInvoiceModel().getItems()
				.size() > 0;
	}

	public boolean isAdvancePayment() {
		return typeSelector.getSelectedItem() == ActionType.ADVANCE_PAYMENT;
	}

	public CashAllocation getAdvancePayment() {
		return advancePayment;
	}

	public void setAdvancePayment(CashAllocation advancePayment) {
		this.advancePayment = advancePayment;
	}

	public boolean hasAccountBinding() {
		return importContext.session.getContext().getAccount() != null;
	}

	public boolean isIgnored(TransactionRow row) {
		return row.getAmount().isNegative();
	}

	public boolean hasPendingReview() {
		return navigator.canUndo();
	}
}
