/*
 * State listener that ignores the new value and reloads all of the wizard's controls through
 * refreshContent() on every change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class WizardRefreshListener implements StateListener
{
	final ItsaUpdateWizard wizard;


	WizardRefreshListener(ItsaUpdateWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void stateChanged(Object newValue)
	{
		wizard.refreshContent();
	}
}
