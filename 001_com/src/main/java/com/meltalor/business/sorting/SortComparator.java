/*
 * Builds a NullsOrderComparator from a direction and a primary key provider, always passing the
 * shared id provider as the second one.
 */
package com.meltalor.business.sorting;

public class SortComparator extends NullsOrderComparator {

	public SortComparator(boolean ascending, SortKeyProvider primary) {
		super(ascending, primary, idSortKey);
	}

	public static final SortKeyProvider idSortKey = new IdSortKeyProvider();

	public static final SortKeyProvider dateSortKey = new NameSortKeyProvider();

}
