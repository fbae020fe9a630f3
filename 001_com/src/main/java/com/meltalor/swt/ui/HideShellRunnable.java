package com.meltalor.swt.ui;

/**
 * Hides the welcome window shell while the main window is open.
 */
class HideShellRunnable implements Runnable {
	/** Outer class instance */
	final TimeMachineDialogRunnable runnable;

	/**
	 * Creates a new runnable.
	 * @param runnable Outer class instance
	 */
	HideShellRunnable(TimeMachineDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		// Queued as the main window opens; the shell is shown again on most return codes.
		runnable.window.getShell().setVisible(false);
	}
}
