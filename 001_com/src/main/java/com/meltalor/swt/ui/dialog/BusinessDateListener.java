/*
 * Relays every state change from the financial-year start field to
 * NewBusinessFileDialog.updateMessage, which revalidates the date; the passed value is unused.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class BusinessDateListener implements StateListener {
	final NewBusinessFileDialog dialog;
	BusinessDateListener(NewBusinessFileDialog dialog) {
		this.dialog = dialog;
	}

	public void onDateChanged(String newValue) {
		dialog.updateMessage();
	}

	public void stateChanged(Object newValue) {
		onDateChanged((String) newValue);
	}
}
