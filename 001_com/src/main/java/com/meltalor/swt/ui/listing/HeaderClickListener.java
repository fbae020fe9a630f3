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
		owner.fillRow(((Table) event.widget).indexOf(item), item);
	}
}
