/*
 * Opens a menu directly under a toolbar item when the item is selected, mapping the item's
 * toolbar-relative bounds to display coordinates.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class ContextMenuToolItemListener implements Listener {
	
	final ToolItem item;
	final ToolBar bar;
	final Menu menu;
	final TransactionFormComposite owner;

	ContextMenuToolItemListener(TransactionFormComposite ownerComposite, ToolItem item, ToolBar bar, Menu menu) {
		this.owner = ownerComposite;
		this.item = item;
		this.bar = bar;
		this.menu = menu;
	}

	@Override
	public void handleEvent(Event event) {
		// The event detail is not checked, so both the drop-down arrow and the item body open the
		// menu.
		Rectangle itemBounds = item.getBounds();
		// No gap is added: bounds (0, 0, 90, 22) give (0, 22) before conversion.
		Point pointBelowItem = new Point(itemBounds.x, itemBounds.y + itemBounds.height);
		Point locationBelowItem = bar.toDisplay(pointBelowItem);
		menu.setLocation(locationBelowItem.x, locationBelowItem.y);
		menu.setVisible(true);
	}

}
