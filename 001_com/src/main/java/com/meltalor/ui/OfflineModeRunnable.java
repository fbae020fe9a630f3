package com.meltalor.ui;

/**
 * Reads controller.openFile when it runs, so a file must still be open.
 */
class OfflineModeRunnable implements Runnable {
	final boolean offline;
	final SessionController controller;

	OfflineModeRunnable(SessionController controller1, boolean b1) {
		this.controller = controller1;
		this.offline = b1;
	}

	@Override
	public void run() {
		controller.openFile.accountsFile.getSettingsActions().setFlag(offline);
	}
}
