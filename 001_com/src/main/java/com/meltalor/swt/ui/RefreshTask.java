/*
 * Background work that refreshes the main window's accounts file.
 */
package com.meltalor.swt.ui;

class RefreshTask implements Runnable {

	final NextLinkListener nextLinkListener;

	RefreshTask(NextLinkListener nextLinkListener) {
		this.nextLinkListener = nextLinkListener;
	}

	@Override
	public void run() {
		nextLinkListener.owner.controller.getAccountsFile().refresh();
	}
}
