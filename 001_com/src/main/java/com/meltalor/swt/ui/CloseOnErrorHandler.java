package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Closes us back to the business list on an error.
 */
class CloseOnErrorHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new handler.
	 * @param window Outer class instance
	 */
	CloseOnErrorHandler(WelcomeWindow window) {
		this.window = window;
	}

	/**
	 * Switches back to the business list before rethrowing, so the page changes though the error
	 * propagates.
	 */
	public void onError(RuntimeException error) {
		window.showBusinessList();
		throw error;
	}

	@Override
	public void handleResult(Object result) {
		onError((RuntimeException) result);
	}
}
