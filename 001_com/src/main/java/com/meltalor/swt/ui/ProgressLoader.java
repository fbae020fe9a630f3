package com.meltalor.swt.ui;

import com.meltalor.ui.BackgroundTask;

/**
 * Asynchronous operation that shows its progress on the loading screen.
 */
class ProgressLoader extends BackgroundTask {
	/** Outer class instance */
	final WelcomeWindow window;
	/** Runs status updates on the shell */
	DelayedRunner runner;

	/**
	 * Creates a new loader.
	 * @param window Outer class instance
	 */
	ProgressLoader(WelcomeWindow window) {
		this.window = window;
		// The runner is bound to the shell here, so the window's shell must exist by construction.
		runner = new DelayedRunner(window.getShell());
	}

	/**
	 * Shows the loading screen with the status message.
	 */
	@Override
	public void performOperation() {
		window.showLoadingScreen(getStatusMessage() + "...", true);
	}

	@Override
	public void onFinished() {
	}

	@Override
	protected void onStatusChanged() {
		// Status changes are scheduled through the runner rather than shown directly.
		runner.runLater(new ProgressMessageRunnable(this));
	}

	/**
	 * The status message under the name the sign-in window gives it.
	 */
	public void setTitle(String title) {
		setStatusMessage(title);
	}

	@Override
	protected void postToUiThread(Runnable runnable) {
		// Posts through the shell's display, since SWT widgets may only be touched on the UI
		// thread.
		window.getShell().getDisplay().asyncExec(runnable);
	}
}
