/*
 * Listener that ignores the event object and re-fires the tracker's change notifier, so that title
 * and status watchers refresh.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

class ActiveViewRefresher implements StateListener {
	final ActiveViewTracker tracker;

	ActiveViewRefresher(ActiveViewTracker activeViewTracker) {
		this.tracker = activeViewTracker;
	}

	@Override
	public void stateChanged(Object ignored) {
		tracker.changeNotifier.fire();
	}
}
