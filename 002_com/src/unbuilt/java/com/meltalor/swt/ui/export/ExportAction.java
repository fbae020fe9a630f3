/*
 * Runs the shared save flow for report exports: an optional check, a file dialog that writes
 * through a callback, a notice about font warnings, then an offer to open the file. Subclasses
 * supply the file content and the shell. The FontWarnings object is created here, filled while the
 * file is written and read after the dialog returns.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.AppConstants;
import com.meltalor.swt.ui.FileSaver;
import com.meltalor.ui.Dialogs;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.ui.invoiceprint.FontWarnings;
import com.meltalor.ui.invoiceprint.ReportAction;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

public abstract class ExportAction implements ReportAction {
	protected final Dialogs reporter;

	private final String filterName;
	private final String filterPattern;
	private final boolean openAfterSave;

	public ExportAction(Dialogs reporter, String filterName,
			String filterPattern) {
		// Files are offered for opening after saving unless the longer constructor is told
		// otherwise.
		this(reporter, filterName, filterPattern, true);
	}

	public ExportAction(Dialogs reporter, String filterName,
			String filterPattern, boolean openAfterSave) {
		Validate.notNull(reporter);
		Validate.notNull(filterName);
		Validate.notNull(filterPattern);
		this.reporter = reporter;
		this.filterName = filterName;
		this.filterPattern = filterPattern;
		this.openAfterSave = openAfterSave;
	}

	@Override
	public void perform(BaseStatementReport document) {
		if (!canExport(document)) {
			return;
		}
		
		// The callback carries the document and the warnings log into writeFile when FileSaver
		// asks for content.
		Shell shell = getShell();
		FontWarnings log = new FontWarnings();
		ExportCallback callback = new ExportCallback(this, document, log);
		String filePath = FileSaver.save(shell, callback, document.getTitle(),
				filterName, filterPattern);

		// A null path ends the action with no warning notice and no offer to open.
		if (filePath == null) {
			return;
		}

		// Checked only after save returns, because the warnings are collected while the file is
		// written.
		if (log.hasWarnings()) {
			reporter.showInfo(log.getMessage(), "PDF Font Information");
		}

		if (openAfterSave) {
			offerToOpen(shell, filePath);
		}
	}

	// Hook method (default implementation).
	protected boolean canExport(BaseStatementReport document) {
		return true;
	}

	private void offerToOpen(Shell shell, final String filePath) {
		File file = new File(filePath);
		String message = "Your file was saved to: " + file.getName()
				+ LineBreakConstants.SYSTEM_LINE_BREAK +
						"Would you like to open it now?";
		boolean response = reporter.askYesNo(message, "Save Successful");

		if (response) {
			// An array, so the task run by BusyIndicator can hand its result back; it stays false
			// when no program was found for the extension.
			final boolean[] succeeded = new boolean[] {false};
			BusyIndicator.showWhile(shell.getDisplay(), new OpenFileTask(this, filePath, succeeded));

			if (!succeeded[0]) {
				reporter.showError(
						AppConstants.APP_NAME + " could not automatically open the file: " 
						+ LineBreakConstants.SYSTEM_LINE_BREAK + filePath + 
						LineBreakConstants.SYSTEM_LINE_BREAK +
						"Check you have installed a program which opens this type of file.",
						"Failed to Open");
			}
		}
	}

	/**
	 * Writes the report to the stream the save dialog opened, adding any font notes to the log.
	 */
	protected abstract void writeFile(BaseStatementReport document, FileOutputStream stream, FontWarnings log);

	protected abstract Shell getShell();
}
