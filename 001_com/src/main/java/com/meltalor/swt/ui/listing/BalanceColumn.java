/*
 * A TransactionTable column whose text is each row's primary label and whose colour depends on a
 * flag in the BalanceList.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.BalanceList;
import com.meltalor.ui.transactions.TransactionRow2;

import org.eclipse.swt.graphics.Color;

/**
 * Displays the running balance of each transaction row. While the model's type flag is set, every
 * row is drawn in the column's own colour.
 */
class BalanceColumn extends ColoredColumn {
	final BalanceList model;
	final Color color;

	BalanceColumn(TransactionTable view, int style, String header, int columnWidth, BalanceList model, Color color) {
		super(view, style, header, columnWidth);
		this.model = model;
		this.color = color;
	}

	@Override
	protected Color colorFor(TransactionRow2 row) {
		// While the flag is clear, the colour comes from ColoredColumn, as it does for any other
		// column.
		if (!model.getType())
			return super.colorFor(row);
		return color;
	}

	@Override
	protected String computeText(Object element) {
		// Elements must be TransactionRow2.
		return ((TransactionRow2) element).getPrimaryLabel();
	}
}
