package com.meltalor.ui;

/**
 * Order matters: the file goes online first, then offline again, so it ends offline.
 */
class ReconnectRunnable implements Runnable {
	final SessionController controller;

	ReconnectRunnable(SessionController controller1) {
		this.controller = controller1;
	}

	@Override
	public void run() {
		controller.openFile.accountsFile.goOnline();
		controller.openFile.accountsFile.goOffline();
	}
}
