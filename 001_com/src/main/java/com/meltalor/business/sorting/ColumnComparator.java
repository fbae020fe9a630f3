/*
 * Turns a descending flag into SortComparator's ascending flag by negating it.
 */
package com.meltalor.business.sorting;

/**
 * Sorts by a list column's key, ties broken by transaction id.
 */
public class ColumnComparator extends SortComparator {

	public ColumnComparator(boolean descending, SortKeyProvider primary) {
		super(!descending, primary);
	}
}
