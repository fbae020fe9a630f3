package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;

import java.util.Comparator;

/**
 * Pairs a sort direction with the comparator that defines the order.
 */
public class SortOption {

	public final boolean ascending;
	public final Comparator<EmailRecord> comparator;

	public SortOption(boolean ascending, Comparator<EmailRecord> comparator) {
		this.ascending = ascending;
		this.comparator = comparator;
	}

}
