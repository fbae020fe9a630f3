/*
 * Reasons that block use of something, with a helper that hands out a cloned array of the
 * constants.
 */
package com.meltalor.business;

public enum UsageBlocker {
	HAS_TRANSACTIONS,
	HAS_QUOTES,
	HAS_TRANSACTION_SCHEDULE;

	public static UsageBlocker[] copyValues() {
		// Cloning means a caller may reorder or overwrite the returned array without affecting
		// other callers.
		return UsageBlocker.values().clone();
	}
}
