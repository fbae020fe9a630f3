package com.meltalor.ui;

import com.meltalor.util.StateListener;

/**
 * Base for listeners that act on each state change in handleStateChange, which receives the
 * arguments the change was notified with.
 */
public abstract class StateChangeListener implements StateListener {

	@Override
	public void stateChanged(Object args) {
		handleStateChange(args);
	}

	protected abstract void handleStateChange(Object args);
}
