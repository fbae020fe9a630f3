package com.meltalor.swt.ui;

/**
 * Updates the text on the loading screen as it changes.
 */
class ProgressMessageRunnable implements Runnable {
	/** Outer class instance */
	final ProgressLoader loader;

	/**
	 * Creates a new runnable.
	 * @param loader Outer class instance
	 */
	ProgressMessageRunnable(ProgressLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// Reads the status when run, so it shows the latest message rather than the scheduled one.
		loader.window.showLoadingScreen(loader.getStatusMessage() + "...", true);
	}
}
