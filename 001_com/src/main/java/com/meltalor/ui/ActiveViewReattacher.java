/*
 * Listener that, on any session state change, makes the tracker look up the active view again and
 * re-subscribe to its model.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

class ActiveViewReattacher implements StateListener {
	final ActiveViewTracker tracker;

	ActiveViewReattacher(ActiveViewTracker activeViewTracker) {
		this.tracker = activeViewTracker;
	}

	@Override
	public void stateChanged(Object ignored) {
		tracker.updateActiveView();
	}
}
