package com.meltalor.swt.ui;

/**
 * Dispatches to the appropriate page when the startup task fails or goes okay.
 */
class ResultDispatchRunnable implements Runnable {
	/** Outer class instance */
	final WelcomeWindow window;
	/** Error object or NULL if successful */
	final RuntimeException error;

	/**
	 * Creates a new runnable.
	 * @param window Outer class instance
	 * @param error Error or null
	 */
	ResultDispatchRunnable(WelcomeWindow window, RuntimeException error) {
		this.window = window;
		this.error = error;
	}

	@Override
	public void run() {
		// A null error means success and shows the update page; any error reruns the startup task.
		if (error == null)
			window.showUpdatePage();
		else
			window.runStartupTask();
	}
}
