package com.meltalor.business.report;

public enum RowKeyType {

	ACCOUNT, ACCOUNT_ACTIVITY, CONTACT, TRANSACTION, ACCOUNT_AND_JOB;

	/**
	 * Return a copy of the values() array.
	 */
	public static RowKeyType[] copyValues() {
		// Callers may modify the returned array without affecting other callers.
		return values().clone();
	}
}
