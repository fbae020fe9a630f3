/*
 * Reacts to the report model's reload events by showing a fresh ReportRefreshCommand for the owner
 * panel through the window manager.
 */
package com.meltalor.ui.transactions;

import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.HistoryState;
import com.meltalor.util.StateListener;

class ReloadListener implements StateListener {

	final ActionSetValidator validator;
	final ReportModel context;
	final TransactionContextMenu owner;

	ReloadListener(TransactionContextMenu owner, ActionSetValidator host, ReportModel context) {
		this.owner = owner;
		this.validator = host;
		this.context = context;
	}

	public void reload(ListingSettings v) {
		HistoryState command = new ReportRefreshCommand(context);
		validator.windowManager.show(owner, command);
	}

	@Override
	public void stateChanged(Object newState) {
		// The new state must be a ListingSettings, or the cast throws.
		reload((ListingSettings) newState);
	}

}
