/*
 * Gives SortComparator a fixed ascending order on the inherited date key.
 */
package com.meltalor.business.sorting;

public final class TransactionComparator extends SortComparator {

	/**
	 * Sorts ascending by transaction date, with ties broken by id.
	 */
	public TransactionComparator() {
		super(true, dateSortKey);
	}
}
