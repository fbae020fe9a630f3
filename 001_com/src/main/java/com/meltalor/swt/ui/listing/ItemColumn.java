/*
 * Column that shows each transaction row's sixth label as its text and the row's action target as
 * its icon, with row colouring inherited from ColoredColumn. Subclasses can override getItemText
 * and getItemIcon to change either one. Any element that is not a TransactionRow2 fails with
 * ClassCastException.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.transactions.TransactionRow2;

/**
 * Displays the "item" column: the text and icon of each transaction row.
 */
class ItemColumn extends ColoredColumn {
	ItemColumn( TransactionTable view, int style, String header, int columnWidth ) {
		super(view, style, header, columnWidth);
	}

	protected String getItemText( TransactionRow2 row ) {
		return row.getSixthLabel();
	}

	protected IconFile getItemIcon( TransactionRow2 row ) {
		return row.getActionTarget();
	}

	@Override
	protected IconFile getIconKey(Object element) {
		TransactionRow2 transactionView = (TransactionRow2) element;
		return getItemIcon(transactionView);
	}

	@Override
	protected String computeText(Object element) {
		return getItemText( (TransactionRow2) element );
	}
}
