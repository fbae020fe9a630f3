/*
 * Queued onto the display by MainWindowStarter. It disposes args.s, then, if the display still
 * exists, hands Main.args to the main window, shows the beta and startup messages and applies SWT
 * overrides.
 */
package com.meltalor;

import com.meltalor.swt.ui.MainWindow;

class StartupMessageTask implements Runnable {
	final MainWindow mainWindow;
	final MainWindowStarter starter;

	StartupMessageTask(final MainWindowStarter starter, final MainWindow mainWindow) {
		this.starter = starter;
		this.mainWindow = mainWindow;
	}

	@Override
	public void run() {
		starter.args.s.dispose();
		if(Main.display.isDisposed()) {
			Log.info("Display is disposed before showing startup message");
		} else {
			mainWindow.handleCommandLine(Main.args);
			Main.showBetaMessage(mainWindow);
			Main.showStartupMessage(mainWindow);
			Main.applySwtOverrides();
		}
	}
}
