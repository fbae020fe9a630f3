/*
 * Kinds of source a RowKey can name; copyValues returns a cloned array of them.
 */
package com.meltalor.business.report;

public enum RowType {
	
	ACCOUNT,
	ACCOUNT_ACTIVITY,
	CONTACT,
	TRANSACTION,
	
	ACCOUNT_AND_JOB,
	
	;
	
	public static RowType[] copyValues() {
		return values().clone();
	}
	
}
