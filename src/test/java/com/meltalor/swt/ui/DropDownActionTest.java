/*
 * Gives a DropDownAction a menu manager holding a disabled action wrapped in ActionVisibilityItem,
 * a separator and an Invoice action. It checks that the submenu it builds holds only Invoice, both
 * on the first request and after dispose forces the menu to be made again from the same manager.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The File menu's New submenu: JFace disposes its creator each time the File menu rebuilds it, then
 * asks for it again.
 */
class DropDownActionTest {

	@Test
	void theSubmenuLeavesOutHiddenItemsAndIsMadeAgainAfterADispose() {
		Shell shell = new Shell(Display.getDefault());
		Menu parent = new Menu(shell, SWT.DROP_DOWN);
		Action hidden = new Action("Payment From Selected Customer") {
		};
		hidden.setEnabled(false);
		MenuManager items = new MenuManager();
		items.add(new ActionVisibilityItem(hidden));
		items.add(new Separator());
		items.add(new Action("Invoice") {
		});
		DropDownAction action = new DropDownAction();
		action.setMenuManager(items);

		// A count of one means neither the disabled action nor the separator adds an item here.
		assertEquals(1, action.getMenu(parent).getItemCount());
		action.dispose();
		Menu again = action.getMenu(parent);
		assertEquals(1, again.getItemCount());
		assertEquals("Invoice", again.getItem(0).getText());
		shell.dispose();
	}
}
