/*
 * Background job that switches the open workspace offline when offline is true and online
 * otherwise; switchConnectionMode queues it only when the mode would change.
 */
package com.meltalor.ui;

class ConnectionToggleRunnable implements Runnable {
	final boolean offline;
	final SessionController controller;

	ConnectionToggleRunnable(SessionController controller, boolean offline) {
		this.controller = controller;
		this.offline = offline;
	}

	@Override
	public void run() {
		if (offline) {
			controller.openFile.accountsFile.goOffline();
		} else {
			controller.openFile.accountsFile.goOnline();
		}
	}
}
