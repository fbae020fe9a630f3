package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.Operation;

/**
 * An operation that passes the marketing agreement flag to the net client.
 */
class SetSyncEnabledTask implements Operation {
	/** Outer class instance */
	final WelcomeWindow window;
	/** The enabled flag */
	final boolean enabled;

	/**
	 * Creates a new task.
	 * @param window Outer class instance
	 * @param enabled The enabled flag
	 */
	SetSyncEnabledTask(WelcomeWindow window, boolean enabled) {
		this.window = window;
		this.enabled = enabled;
	}

	@Override
	public Object execute() {
		// Sends the flag fixed at construction, true or false; the call yields nothing, so null is
		// returned.
		NetClient.setAgreeToMarketing(enabled);

		return null;
	}
}
