/*
 * Listener that reports every event it receives to UsageTracker.recordInteraction. It reads
 * neither the event nor the window it holds.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.telemetry.UsageTracker;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Every mouse click in the window counts as user interaction.
 */
class ShellCloseListener implements Listener {
	final MainWindow window;

	ShellCloseListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public void handleEvent(Event event) {
		UsageTracker.recordInteraction();
	}
}
