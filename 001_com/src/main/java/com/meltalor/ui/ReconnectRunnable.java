/*
 * Background job that switches the open workspace online and then back offline, in that order;
 * createBackup queues it.
 */
package com.meltalor.ui;

class ReconnectRunnable implements Runnable {
	final SessionController controller;

	ReconnectRunnable(SessionController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.openFile.accountsFile.goOnline();
		controller.openFile.accountsFile.goOffline();
	}
}
