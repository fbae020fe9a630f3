/*
 * Listener that re-fires the session controller's change notifier whenever the open file's active
 * view changes, ignoring the event object.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

// Relays changes to session listeners
class SessionChangeRelay implements StateListener {
	final SessionController controller;

	SessionChangeRelay(SessionController controller) {
		this.controller = controller;
	}

	@Override
	public void stateChanged(Object obj) {
		controller.changeNotifier.fire();
	}
}
