/*
 * Refreshes the owning DataTable on every state change it is registered for; the passed arguments
 * are ignored.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.util.StateListener;

/**
 * Rebuilds a DataTable when the listing's columns change.
 */
class FilterListener implements StateListener {
	final DataTable owner;

	FilterListener(DataTable owner) {
		this.owner = owner;
	}

	public void stateChanged(Object args) {
		owner.refresh();
	}
}
