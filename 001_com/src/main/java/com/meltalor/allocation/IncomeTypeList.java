package com.meltalor.allocation;

import java.util.LinkedList;

/**
 * Type choices used when selectTransaction picks the income list, kept in insertion order.
 */
final class IncomeTypeList extends LinkedList {

	IncomeTypeList() {
		add(TransactionType.SIMPLE_INCOME);
		add(TransactionType.GENERAL_PAYMENT);
		add(TransactionType.BANK_TRANSFER);
		add(TransactionType.BANK_DEPOSIT);
		add(TransactionType.INVOICE_PAYMENT);
		add(TransactionType.ADVANCE_PAYMENT);
		add(TransactionType.KEEP_EXISTING_TRANSACTION);
	}
}
