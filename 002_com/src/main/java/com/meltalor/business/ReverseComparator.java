package com.meltalor.business;

import java.util.Comparator;

public class ReverseComparator implements Comparator {

	private final Comparator delegate;

	public ReverseComparator(Comparator comparator) {
		this.delegate = comparator;
	}

	/**
	 * Flips the sign of the delegate's result and keeps the arguments in their given order.
	 */
	public int compare(Transaction2 first, Transaction2 second) {
		return -1* delegate.compare(first, second);
	}

	public int compare(Object o1, Object o2) {
		return compare((Transaction2) o1, (Transaction2) o2);
	}

}
