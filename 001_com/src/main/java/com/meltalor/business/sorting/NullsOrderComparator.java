/*
 * Orders objects by two SortKeyProvider keys, primary then secondary, and can reverse the whole
 * order; each compare pulls the values of both keys afresh.
 */
package com.meltalor.business.sorting;

import java.util.Comparator;

public class NullsOrderComparator implements Comparator {

	private final boolean ascending;
	private final SortKeyProvider primary;
	private final SortKeyProvider secondary;

	public NullsOrderComparator(boolean ascending, SortKeyProvider primary,
			SortKeyProvider secondary) {
		this.ascending = ascending;
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * The secondary key is used only when the primary ties. Negating the combined result reverses
	 * both keys together.
	 */
	@Override
	public int compare(Object object1, Object object2) {
		int result = compareByKey(object1, object2, primary);
		if (result == 0) {
			result = compareByKey(object1, object2, secondary);
		}

		if (!ascending) {
			// Example: in descending order, a primary tie and a secondary result of -1 give 1, so
			// the object with the smaller secondary key sorts after the other.
			result = -result;
		}

		return result;
	}

	/**
	 * Both values must be non-null, or compareTo throws NullPointerException.
	 */
	private int compareByKey(Object object1, Object object2,
			SortKeyProvider fieldExtractor) {
		// Values come from the provider on every call and are not cached.
		Comparable value1 = fieldExtractor.getSortFieldValue(object1);
		Comparable value2 = fieldExtractor.getSortFieldValue(object2);
		return value1.compareTo(value2);
	}

}
