/*
 * Shows a pop-up menu just below its button each time the button is selected.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;

/**
 * Drops the menu down below the button when it is pressed.
 */
class MenuButtonListener extends SelectionAdapter {
	final Button button;
	final Menu menu;

	MenuButtonListener(Button button, Menu menu) {
		this.button = button;
		this.menu = menu;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Rectangle bounds = button.getBounds();
		// Button bounds are relative to the parent, so the bottom-left corner is converted through
		// the parent: a button at (10, 5) that is 25 high opens the menu at parent point (10, 30).
		Point location = button.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
		menu.setLocation(location);
		menu.setVisible(true);
	}
}
