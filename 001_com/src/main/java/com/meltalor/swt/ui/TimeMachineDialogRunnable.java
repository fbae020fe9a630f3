package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanyAccess;
import com.meltalor.network.auth.CompanySummary;

import org.eclipse.swt.widgets.Shell;

/**
 * Opens the main window then redirects back to the appropriate page
 * on close.
 */
class TimeMachineDialogRunnable implements Runnable {
	/** Outer class instance */
	final WelcomeWindow window;
	/** Access data */
	final CompanyAccess access;
	/** Time to open */
	final Long snapshotTime;
	/** Summary object to sync returned data to */
	final CompanySummary summary;

	/**
	 * Creates a new dialog.
	 * @param window Outer class instance
	 * @param access Access data
	 * @param time Time to open
	 * @param summary Summary object to publish updates to
	 */
	TimeMachineDialogRunnable(WelcomeWindow window, CompanyAccess access, Long time, CompanySummary summary) {
		this.window = window;
		this.access = access;
		this.snapshotTime = time;
		this.summary = summary;
	}

	@Override
	public void run() {
		Shell shell = window.getShell();
		// Nothing to do once the welcome shell is gone.
		if (shell == null || shell.isDisposed())
			return;

		// Hiding is queued on the shell rather than done inline.
		SwtUiUtils.runAsync(shell, new HideShellRunnable(this));

		final long earliest = access.getTimestamp();
		// Never open earlier than the access timestamp
		final Long openTime;
		// A null time passes through unchanged; asking for 100 with a timestamp of 250 opens at
		// 250.
		if (snapshotTime != null && snapshotTime < earliest)
			openTime = earliest;
		else
			openTime = snapshotTime;

		MainWindow mainWindow = new MainWindow(access.company, window.session, summary, openTime);
		// Queued before open() so the warnings can appear over the main window once it is showing.
		SwtUiUtils.runAsync(mainWindow.getShell(), new ShowSnapshotWarningsRunnable(this, mainWindow, earliest));
		mainWindow.open();
		window.mainWindowOpening = false;

		// Runs after the main window returns, copying its name and offline state onto the summary.
		summary.setName(access.company.getFile().getCompanyName());
		// An empty string marks an offline session and null marks none.
		summary.setOfflineSessionId(access.company.isOffline() ? "" : null);

		// Each handled code shows and activates the hidden welcome shell again; any other code
		// logs out on exit with the shell left hidden.
		switch (mainWindow.getReturnCode()) {
			case 2:
				window.showLoadingScreen("", false);
				window.getShell().setVisible(true);
				window.getShell().forceActive();
				window.logOutNow();
				break;
			case 3:
				window.showBusinessList();
				window.getShell().setVisible(true);
				window.getShell().forceActive();
				break;
			case 4:
				window.showBusinessList();
				// Shows the business list, then switches to its page explicitly.
				window.showPage(window.openBusinessPanel);
				window.getShell().setVisible(true);
				window.getShell().forceActive();
				break;
			case 5:
				window.getShell().setVisible(true);
				window.getShell().forceActive();
				window.loadBillingDetails();
				break;
			case 6:
				window.showBusinessList();
				window.showSecurityOptions(false);
				window.getShell().setVisible(true);
				window.getShell().forceActive();
				break;
			case 7:
				window.openBusiness(summary);
				window.getShell().setVisible(true);
				window.getShell().forceActive();
				break;
			default:
				window.logOutOnExit();
				break;
		}
	}
}
