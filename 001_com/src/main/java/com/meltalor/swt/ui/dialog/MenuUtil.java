/*
 * Adds a drop-down control that opens a menu built by a MenuManager, picking the kind of control
 * from the host it is added to.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The drop-down "Options" button of dialogs that are not BaseTitleDialogs.
 */
class MenuUtil {

	/**
	 * On a tool bar the button is a tool item, on any other composite (with a GridLayout) a push
	 * button; either opens the menu below itself.
	 */
	static void addMenuButton(Composite host, MenuManager menuManager, String label) {
		final Menu menu = menuManager.createContextMenu(host);
		if (host instanceof ToolBar) {
			final ToolItem item = new ToolItem((ToolBar) host, SWT.PUSH);
			item.setText(label + " \u25be");
			item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				// Tool item bounds are in tool bar coordinates, so host.toDisplay on their
				// bottom-left corner gives the screen point just under the item.
				Rectangle bounds = item.getBounds();
				menu.setLocation(host.toDisplay(bounds.x, bounds.y + bounds.height));
				menu.setVisible(true);
			}));
		} else {
			((GridLayout) host.getLayout()).numColumns++;
			Button button = new Button(host, SWT.PUSH);
			button.setText(label + " \u25be");
			button.addSelectionListener(new MenuButtonListener(button, menu));
		}
	}
}
