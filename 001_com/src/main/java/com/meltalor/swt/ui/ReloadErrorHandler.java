package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Navigates on after login when the task fails.
 */
class ReloadErrorHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new handler.
	 * @param window Outer class instance
	 */
	ReloadErrorHandler(WelcomeWindow window) {
		this.window = window;
	}

	/**
	 * A failure is swallowed, not rethrown, and navigation after login goes on as on success.
	 */
	public void onError(RuntimeException error) {
		window.navigateAfterLogin(false);
	}

	@Override
	public void handleResult(Object result) {
		onError((RuntimeException) result);
	}
}
