/*
 * Inverts a delegate comparator's result for Documents, giving descending order.
 */
package com.meltalor.business;

import java.util.Comparator;

public class ReverseComparator implements Comparator {

	private final Comparator delegate;

	public ReverseComparator(Comparator comparator) {
		this.delegate = comparator;
	}

	public int compare(Document first, Document second) {
		return -1* delegate.compare(first, second);
	}

	public int compare(Object o1, Object o2) {
		// Casts both arguments, so non-Document objects throw ClassCastException.
		return compare((Document) o1, (Document) o2);
	}

}
