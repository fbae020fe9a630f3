/*
 * Selection listener for the preview dialog's Close button: any click closes the dialog, and
 * closing also disposes its settings model.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSelectionListener extends SelectionAdapter
{
	final PrintPreviewDialog dialog;

	CloseSelectionListener(PrintPreviewDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		dialog.close();
	}
}
