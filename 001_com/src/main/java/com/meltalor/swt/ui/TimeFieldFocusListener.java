package com.meltalor.swt.ui;

import app.date.SimpleDate;

import com.meltalor.ui.Formats;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Reformats the snapshot date and updates the timezone label when the date field loses focus.
 */
class TimeFieldFocusListener extends FocusAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	TimeFieldFocusListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void focusLost(FocusEvent e) {
		SimpleDate date = window.snapshotDateField.getDate();
		// When getDate returns null the typed text stays as it is; only a parsed date is
		// rewritten.
		if (date != null)
			window.snapshotDateField.setText(Formats.formatDate(date));
		// The zone label updates in either case.
		window.updateSnapshotZone();
	}
}
