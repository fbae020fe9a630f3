/*
 * Forwards every selection event of the table to DataTable.onSelectionChanged. Default selections
 * are not forwarded, because widgetDefaultSelected is not overridden.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copies the table's selection into the model.
 */
class SelectionChangeListener extends SelectionAdapter {
	final DataTable owner;

	SelectionChangeListener(DataTable owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.onSelectionChanged(e);
	}
}
