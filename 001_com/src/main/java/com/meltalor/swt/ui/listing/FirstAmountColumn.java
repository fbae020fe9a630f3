/*
 * A TransactionTable column whose text is each row's secondary label, shown as the first amount.
 * Colouring comes from ColoredColumn, and the header text is passed in by the caller.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.TransactionRow2;

/**
 * Displays the first amount of each transaction row; its header is the model's secondary label.
 */
class FirstAmountColumn extends ColoredColumn {
	FirstAmountColumn(TransactionTable view, int style, String header, int columnWidth) {
		super(view, style, header, columnWidth);
	}

	@Override
	protected String computeText(Object element) {
		// Elements must be TransactionRow2.
		return ((TransactionRow2) element).getSecondaryLabel();
	}
}
