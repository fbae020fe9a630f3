package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Continues navigation after login once the task completes, whatever its result.
 */
class UnlockCompletionHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new completion handler.
	 * @param window Outer class instance
	 */
	UnlockCompletionHandler(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void handleResult(Object result) {
		window.navigateAfterLogin(false);
	}
}
