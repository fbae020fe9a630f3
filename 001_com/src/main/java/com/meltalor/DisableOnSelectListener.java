/*
 * Selection listener that, when its button is selected, calls Main.showSplash and then disables
 * that same button so it stops responding to further clicks.
 */
package com.meltalor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class DisableOnSelectListener extends SelectionAdapter
{
	final Button button;

	DisableOnSelectListener( final Button button )
	{
		this.button = button;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		Main.showSplash();
		// visual feedback
		button.setEnabled(false);
	}
}
