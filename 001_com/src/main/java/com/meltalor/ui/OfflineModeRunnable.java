/*
 * Background job that stores the use-recent-date choice in the open file's settings flag;
 * SessionController.setUseRecentDate queues it.
 */
package com.meltalor.ui;

class OfflineModeRunnable implements Runnable {
	final boolean useRecentDate;
	final SessionController controller;

	OfflineModeRunnable(SessionController controller, boolean useRecentDate) {
		this.controller = controller;
		this.useRecentDate = useRecentDate;
	}

	@Override
	public void run() {
		controller.openFile.accountsFile.getSettingsActions().setFlag(useRecentDate);
	}
}
