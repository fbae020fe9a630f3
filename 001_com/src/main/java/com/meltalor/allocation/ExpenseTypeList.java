/*
 * Fixed, ordered list of action types offered for money-out rows; TransactionReview keeps one
 * shared static instance for its type selector.
 */
package com.meltalor.allocation;

import java.util.LinkedList;

final class ExpenseTypeList extends LinkedList {

	ExpenseTypeList() {
		add(ActionType.SIMPLE_EXPENSE);
		add(ActionType.GENERAL_PAYMENT);
		add(ActionType.BANK_TRANSFER);
		add(ActionType.BANK_WITHDRAWAL);
		add(ActionType.INVOICE_PAYMENT);
		add(ActionType.ADVANCE_PAYMENT);
		add(ActionType.KEEP_EXISTING_TRANSACTION);
	}
}
