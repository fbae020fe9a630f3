/*
 * Reads the check state of the button that fired the event and passes it to the import session's
 * setGrouped; the event's widget must be a Button.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Switches between categorising similar rows together and one by one.
 */
class GroupRowsListener extends SelectionAdapter {
	final ImportFileDialog dialog;

	GroupRowsListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.importSession.setGrouped(((Button) e.widget).getSelection());
	}
}
