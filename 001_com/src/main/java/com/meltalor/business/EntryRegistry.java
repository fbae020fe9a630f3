/*
 * Keeps a permutation of allocation positions: byKey maps each transaction's own AllocationKey to
 * the key whose place it currently holds. load turns transactions into keys, and replaceAll hands
 * the sorted positions out in list order. keyOf, dateOf and comparator then read positions through
 * canonicalKey, and sortedKeys lists keys by position. Selection is a separate set of transaction
 * ids.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class for mapping transactions to their position in an aggregate of
 * all transactions in an account. As transactions are processed, a
 * map is maintained that is independent of its ordering in the
 * set of transactions.
 */
public class EntryRegistry {

	/**
	 * A map from keys to the keys at their position in the ordering. The
	 * index position of an order key is the position of its key within the
	 * ordered collection
	 */
	final Map byKey = new HashMap();
	/**
	 * Holds transaction ids rather than keys, so a selection survives a date change or a reorder.
	 */
	final Set selectedIds = new HashSet();

	/**
	 * Initialise the key ordering from a list of transactions.
	 *
	 * @param transactions The transactions, in their new order
	 */
	void load(List transactions) {
		replaceAll(toKeys(transactions));
	}

	private List toKeys(List transactions) {
		List keys = new ArrayList();
		for(Iterator iter = transactions.iterator(); iter.hasNext();) {
			// Every element must be a Document, or the cast throws ClassCastException.
			Document donation = (Document) iter.next();
			keys.add(new AllocationKey(donation));
		}
		return keys;
	}

	/**
	 * Reorder the index using the keys given
	 *
	 * @param keys The new key ordering
	 */
	final void replaceAll(List keys) {
		// Keys already in byKey contribute their current position and new keys contribute
		// themselves, so a reload shuffles only the slots these keys held; entries for keys absent
		// from the list stay as they were.
		List sortedKeys = sortedKeysFrom(keys);
		for(int i = 0; i < sortedKeys.size(); i++) {
			AllocationKey key = (AllocationKey) sortedKeys.get(i);
			// The i-th key in the given order gets the i-th smallest position: if A sorts before B
			// and [B, A] is loaded, B maps to A and A maps to B, so B now ranks first.
			byKey.put(keys.get(i), key);
		}
	}

	private List sortedKeysFrom(List keys) {
		List canon = new ArrayList();
		for(Iterator iter = keys.iterator(); iter.hasNext();) {
			AllocationKey key = (AllocationKey) iter.next();
			canon.add(canonicalKey(key));
		}
		// Uses the keys' natural ordering, so AllocationKey must be Comparable.
		Collections.sort(canon);
		return canon;
	}

	/**
	 * A key not yet in the map stands for its own position.
	 */
	private AllocationKey canonicalKey(AllocationKey key) {
		AllocationKey index = (AllocationKey) byKey.get(key);
		return index == null ? key : index;
	}

	public SimpleDate dateOf(Document transaction) {
		// Returns the date of the held position, which after a reorder can differ from the
		// transaction's own date.
		return keyOf(transaction).date;
	}

	/**
	 * Get the order key of a transaction
	 *
	 * @param transaction A transaction
	 * @return Its position in the allocation order.
	 */
	public AllocationKey keyOf(Document transaction) {
		return canonicalKey(new AllocationKey(transaction));
	}

	/**
	 * Get a comparator for allocating these transactions.
	 *
	 * @return A comparator that sorts transactions in allocation order.
	 */
	public Comparator comparator() {
		return new Comparator() {
			public int compare(Document first, Document second) {
				AllocationKey key = new AllocationKey(first);
				AllocationKey key2 = new AllocationKey(second);
				// Compares canonical positions, so transactions sort in the loaded order rather
				// than by their raw date and id.
				return canonicalKey(key).compareKey(canonicalKey(key2));
			}

			public int compare(Object o1, Object o2) {
				return compare((Document) o1, (Document) o2);
			}
		};
	}

	private Comparator keyComparator() {
		return new Comparator() {
			private int compare(AllocationKey key1, AllocationKey key2) {
				// Both keys must be in byKey, or get returns null and this throws
				// NullPointerException. Keys taken from byKey's own key set always satisfy this.
				return ((AllocationKey) byKey.get(key1)).compareKey((AllocationKey)byKey.get(key2));
			}

			public int compare(Object o1, Object o2) {
				return compare((AllocationKey) o1, (AllocationKey) o2);
			}
		};
	}

	/**
	 * Returns the keys in position order. After loading [B, A] it returns [B, A], which is what
	 * the serializer writes.
	 */
	final List sortedKeys() {
		// Copies the key set, so sorting does not disturb byKey.
		ArrayList keys = new ArrayList(byKey.keySet());
		Collections.sort(keys, keyComparator());
		return keys;
	}
	
	void setSelected(Document transaction, boolean selected) {
		updateSelection(new Integer(transaction.getId()), selected);
	}
	
	void updateSelection(Integer transactionId, boolean selected) {
		// Sets ignore duplicates and missing entries, so repeating either call changes nothing.
		if (selected) {
			selectedIds.add(transactionId);
        } else {
        	selectedIds.remove(transactionId);
        }
	}
	
	public boolean isSelected(Document txn) {
		return selectedIds.contains(new Integer(txn.getId()));
	}

	// Other names that callers use.
	public boolean isCleared(Document txn) { return isSelected(txn); }
}
