/*
 * Forwards every state change to the document editor, which rewrites its paid-amount text and then
 * refreshes its state; the changed value itself is ignored.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class ChangeListener extends StateChangeListener {

	ChangeListener(DocumentEditor editor) {
		outer = editor;
	}

	@Override
	public void handleStateChange(Object value) {
		outer.updatePaidAmountText();
		outer.refreshState();
	}

	final DocumentEditor outer;

}
