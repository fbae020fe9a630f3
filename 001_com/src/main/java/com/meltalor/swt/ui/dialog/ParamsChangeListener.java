/*
 * Registered on the parameters model; each state change rebuilds that dialog's preview for the
 * option selected at that moment.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ParamsChangeListener implements StateListener
{
	final PrintParamsDialog dialog;

	ParamsChangeListener(PrintParamsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(Object source)
	{
		dialog.refreshPreview();
	}
}
