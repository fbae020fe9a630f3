package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.Operation;

/**
 * An operation that sets the session flags and agrees to the new terms.
 */
class ResetSessionTask implements Operation {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new task.
	 * @param window Outer class instance
	 */
	ResetSessionTask(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public Object execute() {
		// Both flags are set before the terms call, so they stay set even if that call throws.
		window.useLastSession = true;
		window.awaitingMarketing = false;
		NetClient.setAgreeToNewTerms();
		return null;
	}
}
