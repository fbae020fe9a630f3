package com.meltalor.business.sort;

public final class DefaultSortComparator extends SortComparator {

	/**
	 * Sorts ascending by transaction date, with ties broken by id.
	 */
	public DefaultSortComparator() {
		super(true, nameSortKey);
	}
}
