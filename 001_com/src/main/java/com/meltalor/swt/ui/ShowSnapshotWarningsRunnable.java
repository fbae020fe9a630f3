package com.meltalor.swt.ui;

import com.meltalor.ui.Formats;

import org.eclipse.swt.SWT;

/**
 * Asynchronous message boxes that appear after the main window if there's
 * anything to report.
 */
class ShowSnapshotWarningsRunnable implements Runnable {
	/** Outer class instance */
	final TimeMachineDialogRunnable dialog;
	/** Main window to display the dialog over */
	final MainWindow mainWindow;
	/** Earliest available timestamp, for displaying unavailable message */
	final long earliest;

	/**
	 * Creates a new runnable.
	 * @param dialog Outer class instance
	 * @param mainWindow Main window instance
	 * @param earliest Earliest available timestamp
	 */
	ShowSnapshotWarningsRunnable(TimeMachineDialogRunnable dialog, MainWindow mainWindow, long earliest) {
		this.dialog = dialog;
		this.mainWindow = mainWindow;
		this.earliest = earliest;
	}

	@Override
	public void run() {
		// Each check is independent, so up to three message boxes can appear one after another.
		if (dialog.access.company.isBackupOverdue()) {
			SwtUiUtils.showMessageBox(mainWindow.getShell(),
					"Backup Information", "This business has not been backed up in a while.  To create a backup of your data select 'Create Backup' from the File menu.",
					SWT.ICON_INFORMATION);
		}
		if (dialog.access.isAdmin) {
			SwtUiUtils.showMessageBox(mainWindow.getShell(),
					"Email Warning", "Some emails sent from this business could not be delivered.  To check the status of emails, click 'Email Status' from the Tools menu.",
					SWT.ICON_WARNING);
		}
		// This repeats the test the dialog used to clamp the open time, so it shows exactly when
		// the request was moved forward; requesting 100 with 250 as the earliest names 250's date.
		if (dialog.snapshotTime != null && dialog.snapshotTime < earliest) {
			String message = String.format(
					"Time machine data before %s has been deleted, so this snapshot is the earliest available.",
					Formats.formatLongDate(earliest));
			SwtUiUtils.showMessageBox(mainWindow.getShell(),
					"Cannot Open at Requested Date and Time", message,
					SWT.ICON_WARNING);
		}
	}
}
