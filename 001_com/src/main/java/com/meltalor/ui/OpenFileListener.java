/*
 * Preference listener for an open file: a null event is ignored, and any other is passed to
 * ChangeDescriptions.observe with a NoOpListener callback and Ledger.lock.
 */
package com.meltalor.ui;

import com.meltalor.business.Ledger;
import com.meltalor.util.ChangeDescriptions;
import com.meltalor.util.StateListener;

class OpenFileListener implements StateListener {
	final OpenFile openFile;

	OpenFileListener(OpenFile owner) {
		this.openFile = owner;
	}

	@Override
	public void stateChanged(final Object obj) {
		if (obj == null) {
			return;
		}
		ChangeDescriptions.observe(obj, new NoOpListener(this), Ledger.lock);
	}
}
