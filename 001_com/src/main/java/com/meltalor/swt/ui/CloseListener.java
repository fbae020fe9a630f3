/*
 * Listener for the display's close request that vetoes it through event.doit when the main
 * window's close returns false.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * When the display is asked to close, the main window closes first; the display closes only if
 * the window did.
 */
class CloseListener implements Listener {
	final MainWindow window;

	CloseListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public void handleEvent(Event event) {
		// With the main shell already gone, doit is left unchanged and the display's close request
		// goes ahead.
		if (window.isShellAlive()) {
			event.doit = window.close();
		}
	}
}
