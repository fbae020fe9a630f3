/*
 * Review states that a transaction row moves through during bank-import review and its undo
 * snapshots.
 */
package com.meltalor.allocation;

public enum ReviewStatus {
	NOT_REVIEWED, SELECTED, WEAKLY_SELECTED, REVIEWED, INVALID;

	public static ReviewStatus[] copyValues() {
		return values();
	}
}
