/*
 * Base for listing columns that paint rows in bronze when the table model's type flag is set and
 * the model does not include the row. Any other row falls back to the column's default foreground.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.table.ViewerColumnBase;
import com.meltalor.ui.transactions.TransactionRow2;

import org.eclipse.swt.graphics.Color;

abstract class ColoredColumn extends ViewerColumnBase {
	final TransactionTable view;

	public ColoredColumn(TransactionTable view, int style, String header, int columnWidth) {
		super(view.tableViewer, style, header, columnWidth);
		this.view = view;
	}

	protected Color colorFor( TransactionRow2 row ) {
		// Both conditions are required: while getType() is false, every row keeps the default
		// colour.
		if( view.model.getType() && !view.model.includes(row) ) {
			return view.bronzeColor;
		} else {
			return super.getForeground(row);
		}
	}
	@Override
	protected Color getForeground(Object element) {
		return colorFor((TransactionRow2) element);
	}
}
