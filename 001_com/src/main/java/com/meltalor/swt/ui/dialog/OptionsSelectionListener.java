/*
 * Selection listener for the preview dialog's Options button, which is only created when the model
 * reports changes; a click calls the model's open method.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OptionsSelectionListener extends SelectionAdapter
{
	final PrintPreviewDialog dialog;

	OptionsSelectionListener(PrintPreviewDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		dialog.presenter.open();
	}
}
