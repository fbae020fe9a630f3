/*
 * Presents the rows of a TransactionSummary's transaction as a read-only list, building a new
 * ComparisonRow on each get and re-reading the size on every call.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.FormattedPair;

import java.util.AbstractList;

class RowList extends AbstractList {
	final TransactionSummary view;
	
	public ComparisonRow getRow(int i) {
		FormattedPair pair = (FormattedPair) view.transaction.getRows().get(i);
		return new ComparisonRow(pair);
	}

	@Override
	public int size() {
		return view.transaction.getRows().size();
	}

	RowList(TransactionSummary transactionDetailView) {
		view = transactionDetailView;
	}

	@Override
	public Object get(int index) {
		return getRow(index);
	}
}
