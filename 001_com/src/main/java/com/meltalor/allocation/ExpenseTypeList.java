package com.meltalor.allocation;

import java.util.LinkedList;

/**
 * Type choices for the expense list. They differ from the income list only in SIMPLE_EXPENSE and
 * BANK_WITHDRAWAL.
 */
final class ExpenseTypeList extends LinkedList {

	ExpenseTypeList() {
		add(TransactionType.SIMPLE_EXPENSE);
		add(TransactionType.GENERAL_PAYMENT);
		add(TransactionType.BANK_TRANSFER);
		add(TransactionType.BANK_WITHDRAWAL);
		add(TransactionType.INVOICE_PAYMENT);
		add(TransactionType.ADVANCE_PAYMENT);
		add(TransactionType.KEEP_EXISTING_TRANSACTION);
	}
}
