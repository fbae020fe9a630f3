/*
 * Asks the About dialog to show its status again on every change; the passed state itself is
 * ignored.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Shows the update check's new status in the About dialog.
 */
class UpdateStatusRefresher implements StateListener {
	final AboutDialog owner;

	UpdateStatusRefresher(AboutDialog owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(Object state) {
		owner.showStatus();
	}
}
