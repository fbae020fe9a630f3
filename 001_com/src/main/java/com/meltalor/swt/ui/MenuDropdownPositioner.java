package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

import com.meltalor.swt.PushButtonCanvas;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

/**
 * Opens a dropdown menu below a button
 */
class MenuDropdownPositioner implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;
	/** Button to position from */
	final PushButtonCanvas button;
	/** Menu to open */
	final Menu dropdownMenu;

	/**
	 * Creates a new positioner
	 * @param window Outer class instance
	 * @param button Button to position from
	 * @param dropdownMenu Menu to open
	 */
	MenuDropdownPositioner(WelcomeWindow window, PushButtonCanvas button, Menu dropdownMenu) {
		this.window = window;
		this.button = button;
		this.dropdownMenu = dropdownMenu;
	}

	@Override
	public void stateChanged(Object eventData) {
		int margin = 5;
		// Places the menu 5 pixels below the button's bottom edge; a 20-high button gives a y
		// offset of 25.
		int top = button.getBounds().height + margin;
		// Mapping to null converts button coordinates to display coordinates, which setLocation
		// expects.
		Point pos = button.getDisplay().map(button, null, new Point(0, top));
		dropdownMenu.setLocation(pos);
		dropdownMenu.setVisible(true);
	}
}
