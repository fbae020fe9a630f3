/*
 * A TransactionTable column whose text is each row's fifth label, shown as the date. Colouring
 * comes from ColoredColumn.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.TransactionRow2;

/**
 * Displays the date of each transaction row.
 */
class DateColumn extends ColoredColumn {
	DateColumn(TransactionTable view, int style, String header, int columnWidth) {
		super(view, style, header, columnWidth);
	}

	@Override
	protected String computeText(Object element) {
		// Elements must be TransactionRow2.
		return ((TransactionRow2) element).getFifthLabel();
	}
}
