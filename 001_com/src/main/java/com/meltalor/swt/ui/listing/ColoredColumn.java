package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.table.ViewerColumnBase;
import com.meltalor.ui.transactions.TransactionRow2;

import org.eclipse.swt.graphics.Color;

abstract class ColoredColumn extends ViewerColumnBase {
	final TransactionTable view;

	public ColoredColumn(TransactionTable view_, int columnIndex, String header, int columnWidth) {
		super(view_.tableViewer, columnIndex, header, columnWidth);
		this.view = view_;
	}

	/**
	 * Rows the model leaves out are drawn in bronze, but only while model.getType() is true;
	 * otherwise the base foreground applies.
	 */
	protected Color colorFor( TransactionRow2 transactionView ) {
		if( view.model.getType() && !view.model.includes(transactionView) ) {
			return view.bronzeColor;
		} else {
			return super.getForeground(transactionView);
		}
	}
	@Override
	protected Color getForeground(Object element) {
		// Elements must be TransactionRow2.
		return colorFor((TransactionRow2) element);
	}
}
