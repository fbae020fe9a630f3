/*
 * Lists the kinds of action an allocation can take.
 */
package com.meltalor.allocation;

public enum ActionType
{
	GENERAL_PAYMENT,
	SIMPLE_INCOME,
	SIMPLE_EXPENSE,
	BANK_TRANSFER,
	BANK_WITHDRAWAL,
	BANK_DEPOSIT,
	INVOICE_PAYMENT,
	ADVANCE_PAYMENT,
	KEEP_EXISTING_TRANSACTION,
	INVALID_ACTION
	;
	/**
	 * Returns a fresh array in declaration order that callers may alter freely.
	 */
	public static ActionType[] copyValues()
	{
		return values().clone();
	}
}
