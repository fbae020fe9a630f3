package com.meltalor.ui;

/**
 * Clears the backup-in-progress flag, then refires session listeners so they refresh.
 */
class ResetFlagRunnable implements Runnable {
	final SessionController controller;

	ResetFlagRunnable(SessionController controller1) {
		this.controller = controller1;
	}

	@Override
	public void run() {
		controller.context.networkClient.hasAlwaysBeenOffline = false;
		controller.changeNotifier.fire();
	}
}
