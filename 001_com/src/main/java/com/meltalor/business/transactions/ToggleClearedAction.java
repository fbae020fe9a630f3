/*
 * Undoable action that sets the cleared flag of several documents in one account to a single
 * value, and can put back each document's earlier flag. The public constructor captures sequence
 * numbers, descriptions and current cleared flags from live documents; the package constructor
 * takes those lists ready-made for deserialization. doExecute and doUndo both resolve the account,
 * look up each document by its sequence number and pass the file's entry registries a list of
 * flags parallel to the documents.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.EntryRegistry;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ToggleClearedAction extends UndoableAction {

	final AccountHandle account;

	/**
	 * transactionIds, descriptions and previouslyCleared are parallel lists: entry i of each one
	 * describes the same document.
	 */
	final List transactionIds;

	/**
	 * Target state applied to every listed document on execute.
	 */
	boolean cleared;

	final List descriptions;

	final List previouslyCleared;

	public ToggleClearedAction(EntryRegistryStore registries, Account2 account, List transactions, boolean cleared, String name, Date date) {
		super(name, date);
		this.account = new AccountHandle(account);
		this.transactionIds = new ArrayList();
		this.descriptions = new ArrayList();
		this.previouslyCleared = new ArrayList();
		EntryRegistry registry = registries.registryFor(account);
		for (Iterator i = transactions.iterator(); i.hasNext();) {
			Document tran = (Document) i.next();
			this.transactionIds.add(new Integer(tran.getSequence()));
			this.descriptions.add(tran.getDescription());
			// Each flag is read before any change, so undo restores each document's own earlier
			// state even when some were already cleared and others were not.
			this.previouslyCleared.add(Boolean.valueOf(registry.isCleared(tran)));
		}
		this.cleared = cleared;
	}

	ToggleClearedAction(AccountHandle account, List ids, List descriptions, boolean cleared, List previouslyCleared, String name, Date date) {
		super(name, date);
		// Lists of unequal length make Validate.isTrue throw IllegalArgumentException here, since
		// every method indexes the three lists together.
		Validate.isTrue(ids.size() == descriptions.size());
		Validate.isTrue(ids.size() == previouslyCleared.size());
		this.account = account;
		this.transactionIds = ids;
		this.descriptions = descriptions;
		this.cleared = cleared;
		this.previouslyCleared = previouslyCleared;
	}

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		applyCleared(file, buildClearedList(), listener);
		return null;
	}

	@Override
	public void doUndo(BusinessFile company, ChangeListener listener) {
		applyCleared(company, this.previouslyCleared, listener);
	}

	private List buildClearedList() {
		List cleared = new ArrayList();
		for (int i = 0; i < this.transactionIds.size(); i++) {
			// Example: three ids with cleared true give the list [true, true, true].
			cleared.add(Boolean.valueOf(this.cleared));
		}
		return cleared;
	}

	private void applyCleared(BusinessFile company, List cleared, ChangeListener listener) {
		Account2 bank = (Account2) this.account.resolve(company.company);
		List tranArray = new ArrayList();
		for (Iterator i = this.transactionIds.iterator(); i.hasNext();) {
			Integer id = (Integer) i.next();
			// Each document must still exist; a missing one makes Validate.notNull throw before
			// toggleCleared is called, so no flag changes.
			Document tran = company.ledger.findDocument(id);
			Validate.notNull(tran);
			tranArray.add(tran);
		}
		company.entryRegistries.toggleCleared(bank, tranArray, cleared, listener);
	}

	@Override
	public List getProperties() {
		List fields = new ArrayList();
		for (int i = 0; i < this.descriptions.size(); i++) {
			String description = (String) this.descriptions.get(i);
			// The row label is built from the stored description, not from the live document.
			FormatKey descriptionKey = FormatKey.forStringDefault("Transaction " + description + " Cleared");
			// The old value for each row is that document's earlier flag and the new value is the
			// single target, both shown as Yes or No.
			String undoState = createUndoState(((Boolean) this.previouslyCleared.get(i)).booleanValue());
			String redoState = createUndoState(this.cleared);
			FormattedPair field = createField(descriptionKey, undoState, redoState);
			fields.add(field);
		}
		return fields;
	}

	@Override
	public String getTitle() {
		return "Toggle Cleared";
	}

	@Override
	public String getLogMessage() {
		return "Toggle Transaction Cleared Status";
	}

	private String createUndoState(boolean cleared) {
		return cleared ? "Yes" : "No";
	}

	@Override
	public boolean isUnchanged() {
		return false;
	}
}
