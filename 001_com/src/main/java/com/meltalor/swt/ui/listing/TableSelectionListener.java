/*
 * Handles row selection for a TransactionTable, sending a shift-click off the Mac to selectRange
 * and every other selection event to handleSelectionEvent.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TableItem;

/**
 * Off the Mac, a shift-click selects the range up to that row; every other selection goes to the
 * table.
 */
class TableSelectionListener extends SelectionAdapter {
	final TransactionTable view;

	TableSelectionListener(TransactionTable view) {
		this.view = view;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The clicked item's index in the table is the row the range is extended to.
		if (!SwtHackUtils.isMac && (e.stateMask & SWT.SHIFT) != 0)
			view.selectRange(view.getTable().indexOf((TableItem) e.item));
		else
			view.handleSelectionEvent(e);
	}
}
