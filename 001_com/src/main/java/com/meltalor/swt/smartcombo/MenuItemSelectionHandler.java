/*
 * An adapter that overrides only widgetSelected, so choosing the menu item calls acceptSelection,
 * and default selection does nothing.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Reports the selected row when the list's menu item is chosen.
 */
class MenuItemSelectionHandler extends SelectionAdapter
{
	final SmartCombo combo;

	MenuItemSelectionHandler( SmartCombo combo )
	{
		this.combo = combo;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		combo.acceptSelection();
	}
}
