/*
 * Maps a failed account load to a page. An HTTP error found in the cause chain either starts a
 * client update or shows that error type's title and message. Any other error shows the failed
 * loading screen and is rethrown.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.NetworkErrorType;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ResultHandler;
import com.meltalor.util.io.HttpStatusException;

/**
 * Error handler called when account loading fails
 */
class LoadErrorHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new handler
	 * @param window Outer class instance
	 */
	LoadErrorHandler(WelcomeWindow window) {
		this.window = window;
	}

	public void onError(RuntimeException error) {
		HttpStatusException httpError = AccountLookups.findNetworkError(error);
		if (httpError != null) {
			NetworkErrorType errorType = NetworkErrorType.fromException(httpError);
			if (errorType == NetworkErrorType.CLIENT_UPDATE_REQUIRED)
				window.startUpdate();
			else
				window.showErrorPage(errorType.getTitle(), errorType.getMessage(), error);
		} else {
			window.showLoadingScreen("Failed To Load", false);
			throw error;
		}
	}

	@Override
	public void handleResult(Object result) {
		// The result is cast to RuntimeException, so this handler must only receive runtime
		// errors.
		onError((RuntimeException) result);
	}
}
