/*
 * Runnable that builds and opens the main window and queues StartupMessageTask on the display with
 * asyncExec. Whether the window opens or throws, it then clears Main.keepRunning, logs the close
 * and sends the usage report.
 */
package com.meltalor;

import com.meltalor.swt.telemetry.UsageTracker;
import com.meltalor.swt.ui.MainWindow;
import com.meltalor.swt.ui.SwtUiUtils;

class MainWindowStarter implements Runnable {
	final VersionCheckThread args;

	MainWindowStarter(final VersionCheckThread args) {
		this.args = args;
	}

	public void run() {
		try {
			if(args.skipCheckFlags[0]) {
				showSkipInternetNotice();
			}
			final MainWindow mainWindow = new MainWindow();
			Main.display.asyncExec(new StartupMessageTask(this, mainWindow));
			if(Main.display.isDisposed()) {
				Log.info("Display is disposed before opening main window");
			} else {
				mainWindow.open();
			}
		} catch(Throwable e) {
			// Catching Throwable lets the shutdown steps below run even when building or opening
			// the window fails.
			Log.info("MAIN FRAME DIDN'T HANDLE EXCEPTION", e);
		}
		Main.keepRunning = false;
		Log.info("Main window closed");
		UsageTracker.report();
	}

	private void showSkipInternetNotice() {
		SwtUiUtils.showMessageBox(args.s, "Skip Internet Connection",
			"Solar Accounts will NOT access the internet to check for a newer version",
			2);
	}
}
