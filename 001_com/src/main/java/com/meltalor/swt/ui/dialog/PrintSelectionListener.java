package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintSelectionListener extends SelectionAdapter
{
	final PrintPreviewDialog dialog;

	PrintSelectionListener(PrintPreviewDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		// close the preview before starting the print
		dialog.close();
		// By this point close() has already disposed the presenter.
		dialog.presenter.selectPrint();
	}
}
