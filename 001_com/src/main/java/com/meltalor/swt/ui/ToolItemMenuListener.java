/*
 * Opens a pop-up menu attached to a tool item at the item's lower left corner each time the item
 * is selected.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Drops the menu down below the tool item when the item is clicked.
 */
class ToolItemMenuListener extends SelectionAdapter {
    final ToolItem item;
    final Menu menu;

    ToolItemMenuListener(ToolItem item, Menu menu) {
        this.item = item;
        this.menu = menu;
    }

    public void widgetSelected(SelectionEvent e) {
        Rectangle bounds = item.getBounds();
        // The bottom-left corner of the item, in toolbar coordinates, is turned into screen
        // coordinates, since menu locations are in display terms.
        Point location = item.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
        menu.setLocation(location);
        menu.setVisible(true);
    }
}
