/*
 * Catch-all handler for exceptions that escape a JFace window's event loop. Each exception is
 * first recorded with AutoBackup; then, once markClosing has been called, the process exits with
 * status 1, a root cause that is an IOException gets a restart or disk-full notice, and anything
 * else opens a ProgrammingErrorDialog. Both flags are static, so they are shared by every
 * instance, and subclasses only supply the shell the dialogs are parented to.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.business.history.AutoBackup;
import com.meltalor.ui.AccountLookups;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.io.ReplayException;

import java.io.IOException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

abstract class ExceptionDialogHandler implements Window.IExceptionHandler {
	/** True while we're shutting down */
	private static boolean closing = false;
	/** True if we're in here because we're already handling an error, but haven't recovered yet. */
	private static boolean handlingError = false;

	/**
	 * Marks this shell as closing
	 */
	static void markClosing() {
		closing = true;
	}

	@Override
	public void handleException(Throwable exception) {
		// ThreadDeath is rethrown unchanged so that a stopping thread still unwinds.
		if (exception instanceof ThreadDeath)
			throw (ThreadDeath) exception;

		AutoBackup.setFatalError(exception);

		if (closing) {
			Log.info("Exception while closing; forcing exit", exception);
			System.exit(1);
			return;
		} else {
			Log.info("Catch-all exception message box", exception);
		}

		Throwable rootCause = AccountLookups.rootCause(exception);
		if (rootCause instanceof IOException) {
			// A ReplayException only gets an information box, while any other disk failure gets an
			// error box.
			if (exception instanceof ReplayException) {
				MessageBox errorBox = new MessageBox(getParentShell(), SWT.OK | SWT.ICON_INFORMATION);
				errorBox.setText("Please Restart " + AppConstants.APP_NAME);
				String message = "Due to an earlier error, you must restart " + AppConstants.APP_NAME + " before making further changes.";
				errorBox.setMessage(SwtUiUtils.wrapText(message));
				errorBox.open();
			} else {
				String message = "Unable to write to disk. Please check the drive is not full or read-only."
						+ LineBreakConstants.SYSTEM_LINE_BREAK
						+ "To safeguard your file, you must restart " + AppConstants.APP_NAME + " before making further changes.";
				SwtUiUtils.showErrorMessage(getParentShell(), "Error", message);
			}
		} else {
			// The guard stops a second error dialog opening while the first one's event loop is
			// running; the finally resets it so later errors are shown again.
			if (handlingError)
				return;
			try {
				handlingError = true;
				new ProgrammingErrorDialog(getParentShell(), exception).open();
			} finally {
				handlingError = false;
			}
		}
	}

	/**
	 * Gets the parent shell.
	 * @return SWT shell
	 */
	protected abstract Shell getParentShell();
}
