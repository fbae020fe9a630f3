/*
 * Orders documents by date and then by id, and uses the same two fields for equality and hashing,
 * so it works as both a sort key and a map key.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/**
 * Defines the sort order on transactions.
 */
public class AllocationKey implements Comparable {

	public final int id;
	public final SimpleDate date;

	public AllocationKey(int id, SimpleDate date) {
		// The date must be non-null because comparing, equals and hashCode all dereference it.
		Validate.notNull(date);
		this.id = id;
		this.date = date;
	}

	public AllocationKey(Document t) {
		this(t.getId(), t.getDate());
	}

	public int compareKey(AllocationKey arg0) {
		int result = date.compareDates(arg0.date);
		if (result == 0) {
			// Id difference breaks date ties; e.g. ids 7 and 3 give 4, so id 3 sorts first.
			result = id - arg0.id;
		}
		return result;
	}

	public boolean equals(Object arg0) {
		if (arg0 instanceof AllocationKey) {
			AllocationKey dk = (AllocationKey) arg0;
			return id == dk.id && date.equals(dk.date);
		}
		return false;
	}

	public int hashCode() {
		return id*17 + date.hashCode();
	}

	public int compareTo(Object arg0) {
		return compareKey((AllocationKey)arg0);
    }

}
