/*
 * Records two orderings of one account's entries and switches that account's entry registry
 * between them. At construction it stores the entry ids in the given order, the ids as sorted by
 * the store's comparator for the account, and a label for each id; after that it holds only ids
 * and labels, not the entries. doExecute refreshes the registry with the entries in the original
 * order, and doUndo refreshes it with the sorted order; both resolve the ids through the file's
 * ledger each time. getProperties lists each position with its sorted and original labels, and
 * isUnchanged holds when sorting left the order as it was.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReconciledOrderChange extends UndoableAction {

	/**
	 * Kept as an AccountReference and resolved against file.company each time the action runs or
	 * is undone.
	 */
	AccountReference balance;
	/**
	 * Ids in the order passed to the public constructor, wrapped as unmodifiable there.
	 */
	final List originalOrder;
	/**
	 * The same ids in sorted order, so both lists have the same size, which getProperties relies
	 * on.
	 */
	final List sortedOrder;
	/**
	 * Maps each Integer id to "description - reference".
	 */
	final Map labels;

	public ReconciledOrderChange(EntryRegistryStore documentStore, Account2 account, List entries, String username,
			Date effectiveDate) {
		super(username, effectiveDate);
		this.balance = new AccountReference(account);
		this.originalOrder = Collections.unmodifiableList(extractIds(entries));
		// Sorting a copy leaves the caller's list and originalOrder as they were.
		List order = new ArrayList(entries);
		Collections.sort(order, documentStore.comparatorFor(account));
		this.sortedOrder = Collections.unmodifiableList(extractIds(order));
		this.labels = Collections.unmodifiableMap(buildLabels(entries));
	}

	ReconciledOrderChange(AccountReference balance, List originalOrder, List sortedOrder, Map labels, 
			String username, Date effectiveDate) {
		super(username, effectiveDate);
		this.balance = balance;
		this.originalOrder = originalOrder;
		this.sortedOrder = sortedOrder;
		this.labels = labels;
	}

	private Map buildLabels(List accountEntries) {
		Map labels = new HashMap();
		for (Iterator iterator = accountEntries.iterator(); iterator.hasNext();) {
			Document entry = (Document) iterator.next();
			// An entry with description "Rent" and reference "R12" gets the label "Rent - R12"; if
			// an id appears twice, the later entry's label wins.
			labels.put(new Integer(entry.getId()), entry.getDescription() + " - " + entry.getReference());
		}
		return labels;
	}

	private static List extractIds(List entries) {
		List ids = new ArrayList();
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			Document entry = (Document) iterator.next();
			ids.add(new Integer(entry.getId()));
		}
		return ids;
	}

	private static List resolveEntries(BusinessFile file, List ids) {
		List entries = new ArrayList();
		for (Iterator iterator = ids.iterator(); iterator.hasNext();) {
			Integer id = (Integer) iterator.next();
			// Each id is looked up in file.ledger at the time of the call, so the entries reflect
			// the file as it is then.
			entries.add(file.ledger.getItem(id.intValue()));
		}
		return entries;
	}

	public static ReconciledOrderChange create(EntryRegistryStore documentStore, Account2 account,
			List entries, String username, Date effectiveDate) {
		return new ReconciledOrderChange(documentStore, account, entries, username, effectiveDate);
	}

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		List accountEntries = resolveEntries(file, originalOrder);
		Account2 match = (Account2) balance.resolver().resolve(file.company);
		file.entryRegistries.refresh(match, accountEntries, listener);
		return null;
	}

	@Override
	public List getProperties() {
		List orderList = new ArrayList();
		for (int i = 0; i < originalOrder.size(); i++) {
			// Position i pairs the sorted id with the original id: original [5, 3] sorted to [3,
			// 5] gives Position 1 as the labels of 3 and 5, and Position 2 as the labels of 5 and
			// 3.
			Integer sortedId = (Integer) sortedOrder.get(i);
			Integer originalId = (Integer) originalOrder.get(i);
			orderList.add(new FormattedPair(FormatKey.forStringDefault("Position " + (i + 1)), labels.get(sortedId),
					labels.get(originalId)));
		}
		return orderList;
	}

	@Override
	public boolean isUnchanged() {
		// List.equals compares elements in order, so the same ids in the same order count as no
		// change.
		return originalOrder.equals(sortedOrder);
	}

	@Override
	public void doUndo(BusinessFile file, ChangeListener listener) {
		Account2 match = (Account2) balance.resolver().resolve(file.company);
		List accountEntries = resolveEntries(file, sortedOrder);
		file.entryRegistries.refresh(match, accountEntries, listener);
	}

	@Override
	public String getTitle() {
		return "Change Reconciled Order";
	}

	@Override
	public String getLogMessage() {
		return "Changed Reconciliation Order";
	}
}
