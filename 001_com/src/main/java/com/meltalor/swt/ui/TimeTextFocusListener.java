package com.meltalor.swt.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Updates the timezone label when the time goes out of focus.
 */
class TimeTextFocusListener extends FocusAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	TimeTextFocusListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Only text matching the pattern is normalised; parsed parts 9, 5 and 0 become 09:05:00.
		if (SnapshotDateTime.TIME_PATTERN.matcher(window.snapshotTimeField.getText()).matches()) {
			int[] time = SnapshotDateTime.parseTime(window.snapshotTimeField.getText());
			window.snapshotTimeField.setText(String.format("%02d:%02d:%02d", time[0], time[1], time[2]));
		}
		window.updateSnapshotZone();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Selecting all on focus lets typing replace the whole time.
		window.snapshotTimeField.selectAll();
	}
}
