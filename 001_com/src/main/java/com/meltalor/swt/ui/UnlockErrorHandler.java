package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * On failure the error is dropped and navigation after login continues as on success.
 */
class UnlockErrorHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new error handler.
	 * @param window Outer class instance
	 */
	UnlockErrorHandler(WelcomeWindow window) {
		this.window = window;
	}

	public void onError(RuntimeException error) {
		window.navigateAfterLogin(false);
	}

	@Override
	public void handleResult(Object result) {
		onError((RuntimeException) result);
	}
}
