/*
 * Fixed, ordered list of action types offered for rows with money in or a zero amount, shared
 * statically by TransactionReview.
 */
package com.meltalor.allocation;

import java.util.LinkedList;

final class IncomeTypeList extends LinkedList {

	IncomeTypeList() {
		add(ActionType.SIMPLE_INCOME);
		add(ActionType.GENERAL_PAYMENT);
		add(ActionType.BANK_TRANSFER);
		add(ActionType.BANK_DEPOSIT);
		add(ActionType.INVOICE_PAYMENT);
		add(ActionType.ADVANCE_PAYMENT);
		add(ActionType.KEEP_EXISTING_TRANSACTION);
	}
}
