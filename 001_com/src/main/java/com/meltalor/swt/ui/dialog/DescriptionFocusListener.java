/*
 * When the description field loses focus, its text is passed to setPayeeName on the session's
 * account selector, so edits reach the session only when the field is left.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Passes the description typed for the current rows on to the session when the field is left.
 */
class DescriptionFocusListener extends FocusAdapter {
	final ImportFileDialog dialog;

	DescriptionFocusListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusLost(FocusEvent e) {
		dialog.importSession.getAccountSelector().setPayeeName(dialog.descriptionText.getText());
	}
}
