package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Closes us back to the business list on an error.
 */
class PaymentHistoryErrorHandler extends ResultHandler {
	/** Outer class instance */
	final PaymentHistoryHandler handler;

	/**
	 * Creates a new handler
	 * @param handler Outer class instance
	 */
	PaymentHistoryErrorHandler(PaymentHistoryHandler handler) {
		this.handler = handler;
	}

	/**
	 * Returns to the business list first, then rethrows so the failure still propagates.
	 */
	public void onError(RuntimeException error) {
		handler.window.showBusinessList();
		throw error;
	}

	@Override
	public void handleResult(Object result) {
		onError((RuntimeException) result);
	}
}
