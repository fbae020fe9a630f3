/*
 * Sends an AccountCombo's Dispose event to its dispose method and every other event to commit,
 * which ignores events while refreshing, in a cell or after disposal.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Writes an AccountCombo's text back to its model as the user edits or chooses it, and lets go of
 * the model when the combo is disposed.
 */
class ComboCommitListener implements Listener {
	final AccountCombo owner;

	ComboCommitListener(AccountCombo owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.type == SWT.Dispose)
			owner.dispose();
		else
			owner.commit();
	}
}
