/*
 * An adapter that overrides only widgetSelected, so pressing the tool button calls commitText, and
 * default selection does nothing.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Commits the typed text when the tool button is pressed.
 */
class ToolItemSelectionHandler extends SelectionAdapter
{
	final SmartCombo combo;

	ToolItemSelectionHandler( SmartCombo combo )
	{
		this.combo = combo;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		combo.commitText();
	}
}
