/*
 * Calls DateField.commit for each event it is added to, FocusOut and DefaultSelection, whatever
 * the event's details.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Reads the date field's text when it loses the focus or Enter is pressed.
 */
class DateCommitListener implements Listener {
	final DateField field;

	DateCommitListener(DateField field) {
		this.field = field;
	}

	public void handleEvent(Event event) {
		field.commit();
	}
}
