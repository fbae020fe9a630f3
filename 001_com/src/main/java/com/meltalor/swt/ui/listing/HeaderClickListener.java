/*
 * Answers a virtual table's requests for row content. It looks up the requested item's index in
 * the table that sent the event and lets the DataTable fill that item.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Fills each row the virtual table asks for.
 */
class HeaderClickListener implements Listener {
	final DataTable owner;

	HeaderClickListener(DataTable owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		TableItem item = (TableItem) event.item;
		int index = ((Table) event.widget).indexOf(item);
		// While the table is emptied (setItemCount(0) with a row selected), GTK still asks for a
		// row SWT has already dropped; that item is no row of the table (-1) and has nothing to fill.
		if (index < 0)
			return;
		owner.fillRow(index, item);
	}
}
