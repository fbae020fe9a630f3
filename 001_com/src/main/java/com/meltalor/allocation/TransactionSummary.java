/*
 * Exposes a transaction's user name, formatted date and reference for display, and returns its
 * rows as a fresh RowList of ComparisonRow on each getRows call.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.ui.Formats;

import java.util.List;

public class TransactionSummary {
	final Action2 transaction;
	
	public final String getName() {
		return transaction.getUserName();
	}

	public final String getDetails() {
		return Formats.formatDate(transaction.getDate());
	}

	public final String getReference() {
		return transaction.getReference();
	}

	public final List getRows() {
		return new RowList(this);
	}
	public TransactionSummary(Action2 txn) {
		transaction = txn;
	}

}
