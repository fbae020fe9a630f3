/*
 * Registered on the print settings model; each state change re-renders the whole preview report
 * under a busy cursor.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class PreviewStateListener implements StateListener
{
	final PrintPreviewDialog dialog;

	PreviewStateListener(PrintPreviewDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(Object source)
	{
		dialog.refreshPreview();
	}
}
