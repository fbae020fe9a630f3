/*
 * UI callback added to background connection tasks: it clears the network client's
 * hasAlwaysBeenOffline flag, then notifies session listeners.
 */
package com.meltalor.ui;

class ResetFlagRunnable implements Runnable {
	final SessionController controller;

	ResetFlagRunnable(SessionController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.context.networkClient.hasAlwaysBeenOffline = false;
		controller.changeNotifier.fire();
	}
}
