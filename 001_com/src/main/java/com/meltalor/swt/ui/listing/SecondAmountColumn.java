/*
 * A TransactionTable column whose text is each row's third label, shown as the second amount.
 * Colouring comes from ColoredColumn, and the header text is passed in by the caller.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.TransactionRow2;

/**
 * Displays the second amount of each transaction row; its header is the model's tertiary label.
 */
class SecondAmountColumn extends ColoredColumn {
	SecondAmountColumn(TransactionTable view, int style, String header, int columnWidth) {
		super(view, style, header, columnWidth);
	}

	@Override
	protected String computeText(Object element) {
		// Elements must be TransactionRow2.
		return ((TransactionRow2) element).getThirdLabel();
	}
}
