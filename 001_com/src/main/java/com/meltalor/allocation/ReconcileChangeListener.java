/*
 * Forwards each state change from the document summary to the controller's change listeners,
 * dropping the change object itself.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class ReconcileChangeListener extends StateChangeListener {
	
	ReconcileChangeListener(ReconcileController owner) {
		this.owner = owner;
	}

	final ReconcileController owner;
	
	@Override
	public void handleStateChange(Object action) {
		owner.changeListeners.notifyListeners();
	}
}
