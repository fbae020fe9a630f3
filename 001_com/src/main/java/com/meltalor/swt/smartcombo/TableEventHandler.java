/*
 * Picks the combo's item by the event's index and has fillItem set the cells of the TableItem
 * carried by the event. An index at or past the items' length returns without filling anything.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Fills a row of the virtual list when the table first shows it.
 */
class TableEventHandler implements Listener
{
	final SmartCombo combo;

	TableEventHandler( SmartCombo combo )
	{
		this.combo = combo;
	}

	public void handleEvent( Event event )
	{
		// GTK asks for rows while setItems shrinks the table, once the shorter items are in place;
		// those rows are going, so they get nothing.
		if ( event.index >= combo.items.length )
			return;
		// The event's item is cast to a TableItem before it is filled.
		TableItem item = (TableItem)event.item;
		combo.fillItem( item, combo.items[ event.index ] );
	}
}
