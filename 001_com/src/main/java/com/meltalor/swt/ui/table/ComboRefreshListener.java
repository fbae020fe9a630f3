/*
 * Calls AccountCombo.refresh on every notice from the editor's subject, ignoring its argument, so
 * the combo lists its items afresh.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.util.StateListener;

/**
 * Lists an AccountCombo's items again when its editor's subject changes.
 */
class ComboRefreshListener implements StateListener {
	final AccountCombo owner;

	ComboRefreshListener(AccountCombo owner) {
		this.owner = owner;
	}

	public void stateChanged(Object args) {
		owner.refresh();
	}
}
