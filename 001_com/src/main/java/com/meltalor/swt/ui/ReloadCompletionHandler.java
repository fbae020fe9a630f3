package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Navigates on after login once the task completes.
 */
class ReloadCompletionHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new handler.
	 * @param window Outer class instance
	 */
	ReloadCompletionHandler(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void handleResult(Object result) {
		// The task result is ignored; completion always continues post-login navigation with
		// false.
		window.navigateAfterLogin(false);
	}
}
