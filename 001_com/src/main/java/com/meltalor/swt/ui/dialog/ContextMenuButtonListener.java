/*
 * Opens a drop-down menu just below a push button when the button is selected, turning the
 * button's parent-relative bounds into screen coordinates for the menu.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

class ContextMenuButtonListener implements Listener {
	
	final Button button;
	final Composite composite;
	final Menu menu;
	final TransactionFormComposite owner;

	ContextMenuButtonListener(TransactionFormComposite ownerComposite, Button button, Composite composite, Menu menu) {
		this.owner = ownerComposite;
		this.button = button;
		this.composite = composite;
		this.menu = menu;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.index != 0) {
			return;
		}
		Rectangle r = button.getBounds();
		// Four pixels below the bottom edge: bounds (10, 5, 80, 24) give (10, 33), relative to
		// composite, which must be the button's parent for the conversion to land correctly.
		Point point = new Point(r.x, r.y + r.height + 4);
		Point current = composite.toDisplay(point);
		menu.setLocation(current.x, current.y);
		menu.setVisible(true);
	}

}
