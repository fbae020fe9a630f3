package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Refreshes the preview each time a report radio button's selection changes.
 */
class RefreshOptionListener extends SelectionAdapter
{
	final PrintParamsDialog dialog;

	RefreshOptionListener(PrintParamsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		dialog.refreshPreview();
	}
}
