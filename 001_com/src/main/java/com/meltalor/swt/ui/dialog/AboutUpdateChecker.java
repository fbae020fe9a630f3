/*
 * Update checker owned by an AboutDialog whose runOnUiThread posts work to the dialog's display
 * with asyncExec.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.UpdateChecker;

import org.eclipse.swt.widgets.Display;

/**
 * Update check of the About dialog, reporting on the display thread.
 */
class AboutUpdateChecker extends UpdateChecker {
	final AboutDialog owner;
	final Display display;

	AboutUpdateChecker(AboutDialog owner, Display display) {
		this.owner = owner;
		this.display = display;
	}

	@Override
	protected void runOnUiThread(Runnable r) {
		// Once the display is disposed, the work is dropped, because asyncExec cannot take it.
		if (!display.isDisposed()) {
			display.asyncExec(r);
		}
	}
}
