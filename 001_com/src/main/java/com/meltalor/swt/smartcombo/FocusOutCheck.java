/*
 * Holds the combo, so that the check queued through asyncExec can call checkFocus later on the UI
 * thread.
 */
package com.meltalor.swt.smartcombo;

/**
 * Runs after a focus change has settled, to close the combo's popup if the focus left it.
 */
class FocusOutCheck implements Runnable
{
	final ComboBase combo;

	FocusOutCheck( ComboBase combo )
	{
		this.combo = combo;
	}

	public void run()
	{
		combo.checkFocus();
	}
}
