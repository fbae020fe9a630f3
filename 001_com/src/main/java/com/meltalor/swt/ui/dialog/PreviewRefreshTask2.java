/*
 * Runnable wrapper around PrintPreviewDialog.refreshPreview, scheduled by the dialog's constructor
 * for the first render.
 */
package com.meltalor.swt.ui.dialog;

class PreviewRefreshTask2 implements Runnable
{
	final PrintPreviewDialog dialog;

	PreviewRefreshTask2(PrintPreviewDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		dialog.refreshPreview();
	}
}
