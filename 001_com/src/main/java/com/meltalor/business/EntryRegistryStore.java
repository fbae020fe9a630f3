/*
 * Keeps one EntryRegistry per Account2 in a cache that indexFor fills on first request and that
 * drops an account's entry whenever the AccountBook's state notifier reports that account.
 * loadTransactions and setSelections both write into the account's registry first. They then hand
 * the transaction list to the caller's ChangeListener, together with changeNotifier and a marker
 * object, so listeners on changes() can tell a reload from a selection change. The remaining
 * public methods are aliases that forward to the same few operations.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.StateListener;
import com.meltalor.util.ListenerList;
import com.meltalor.util.ChangeSource;
import app.date.SimpleDate;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class EntryRegistryStore {

	/**
	 * Filled lazily by indexFor, with one index per account.
	 */
	Map /* <Account2> <EntryRegistry> */ cache;
	/**
	 * Nothing in this class fires this list directly; it goes to ChangeListener.putValue as the
	 * source of each change and is exposed through changes().
	 */
	private final ListenerList changeNotifier = new ListenerList();
	/**
	 * Fresh plain objects, so each one is equal only to itself and listeners can recognise it by
	 * identity.
	 */
	public static final Object ADD_MARKER = new Object();
	public static final Object REMOVE_MARKER = new Object();
	// The keys under the names the lists read them: a change of selection, a new order.
	public static final Object ADDED = ADD_MARKER, CHANGED = REMOVE_MARKER;

	public EntryRegistryStore(AccountBook accounts) {
		cache = new HashMap();
		// Every account the tree notifies loses its cached index, not only removed ones. The next
		// indexFor then starts from an empty index.
		accounts.getStateNotifier().addListener(new StateListener() {
			// The argument is cast to Account, so a notification carrying any other type throws
			// ClassCastException.
			public void stateChanged(Object arg0) { onRemoved((Account)arg0);}
			public void onRemoved(Account acct) {
				// Only Account2 instances are cache keys, so other accounts are ignored.
				if (acct instanceof Account2) {
					cache.remove((Account2) acct);
                }
            }
		});
	}

	/**
	 * Goes through indexFor, so asking about an unseen account creates and caches an empty
	 * registry and returns that registry's comparator.
	 */
	public Comparator comparator(Account2 a) {
		return indexFor(a).comparator();
	}
	
	public ChangeSource changes() {
		return changeNotifier;
	}

	/**
	 * Like comparator, this caches an empty registry for an account that has none yet.
	 */
	public SimpleDate dateOf(Account2 account, Document transaction) {
		EntryRegistry index = indexFor(account);
		return index.dateOf(transaction);
	}

	/**
	 * Get the index associated with a particular fund.
	 *
	 * @param account The fund to query.
	 * @return An allocation index
	 */
	public EntryRegistry indexFor(Account2 account) {
		// Never returns null; the first access creates and caches an empty index.
		EntryRegistry index = (EntryRegistry) cache.get(account);
		if (index == null) {
			index = new EntryRegistry();
			// Storing the new registry makes later calls for the same account return this same
			// instance until the account is reported and evicted.
			setIndex(account, index);
		}
		return index;
	}

	public void loadTransactions(Account2 account, List transactions, ChangeListener listener) {
		EntryRegistry index = indexFor(account);
		// The registry is updated before listeners hear of it, so anything they read through
		// indexFor already reflects the loaded list.
		index.load(transactions);
		// Publishes the loaded list under REMOVE_MARKER; setSelections publishes under ADD_MARKER.
		listener.putValue(changeNotifier, REMOVE_MARKER, transactions);
	}

	public void setSelections(Account2 account, List transactions, List selected, ChangeListener listener) {
		// The two lists are parallel. Position i of selected is the Boolean for transaction i.
		Validate.isTrue(transactions.size() == selected.size());
		EntryRegistry index = indexFor(account);
		// The size check above throws IllegalArgumentException before any registry change. After
		// that, a null or non-Boolean entry stops the loop part way, leaving earlier entries set
		// and sending no notification.
		for (int i = 0; i < transactions.size(); i++) {
			Document txn = (Document) transactions.get(i);
			index.setSelected(txn, ((Boolean)selected.get(i)).booleanValue());
        }
		listener.putValue(changeNotifier, ADD_MARKER, transactions);
	}

	/**
	 * Replaces any registry already held for the account. A null index is stored, but indexFor
	 * treats it as absent and puts a fresh registry in its place.
	 */
	public void setIndex(Account2 fa, EntryRegistry index) {
		cache.put(fa, index);
	}

	/**
	 * A read-only view, which still reflects later additions to and removals from the cache.
	 */
	public Set accounts() {
		return Collections.unmodifiableSet(cache.keySet());
	}

	// Other names that callers use.
	public Comparator comparatorFor(Account2 a) { return comparator(a); }
	public Comparator getComparator(Account2 a) { return comparator(a); }
	/**
	 * forAccount, get, getIndex and registryFor all share indexFor's create-on-first-use
	 * behaviour.
	 */
	public EntryRegistry forAccount(Account2 account) { return indexFor(account); }
	public EntryRegistry get(Account2 account) { return indexFor(account); }
	public EntryRegistry getIndex(Account2 account) { return indexFor(account); }
	public EntryRegistry registryFor(Account2 account) { return indexFor(account); }
	public Set getAccounts() { return accounts(); }
	public ChangeSource getChangeSource() { return changes(); }
	public void put(Account2 fa, EntryRegistry index) { setIndex(fa, index); }
	public void refresh(Account2 account, List transactions, ChangeListener listener) { loadTransactions(account, transactions, listener); }
	public void toggleCleared(Account2 account, List transactions, List selected, ChangeListener listener) { setSelections(account, transactions, selected, listener); }
}
