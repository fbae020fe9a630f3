/*
 * Saves a report to a file the user picks, then shows any font notice and can offer to open the
 * saved file. export makes a fresh ExportStatus and hands it, with the report, to an
 * ExportCallback, whose write calls back into saveDocument with the open stream. When the helper
 * returns a path, the same stats object is read for font information. Subclasses supply
 * saveDocument and getShell, and may override isExportable to veto a report.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.AppConstants;
import com.meltalor.swt.ui.ExportFileHelper;
import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

public abstract class ExportJob implements ExportHandler {
    private final String title;
    private final String extension;
    protected final ContextRegistry dialogs;
    private final boolean openAfterSave;

    /**
     * dialogs, title and extension must be non-null, and Validate throws IllegalArgumentException
     * otherwise; openAfterSave decides whether a successful save asks to open the file.
     */
    public ExportJob(final ContextRegistry dialogs, final String title, final String extension, final boolean openAfterSave) {
        Validate.notNull(dialogs);
        Validate.notNull(title);
        Validate.notNull(extension);
        this.dialogs = dialogs;
        this.title = title;
        this.extension = extension;
        this.openAfterSave = openAfterSave;
    }

	/** {@inheritDoc} */
    @Override
    public void export(final ReportBase report) {
        // Subclasses may veto an export. The default allows every report.
        if (!isExportable(report))
            return;

        Shell parent = getShell();
        // A new stats object for each export keeps font information from an earlier export out of
        // this one; saveDocument fills it and the check below reads it.
        ExportStatus stats = new ExportStatus();
        StreamWriter writer = new ExportCallback(this, report, stats);
        String filePath = ExportFileHelper.exportToFile(parent, writer, report.getFileName(), title, extension);
        // A null path skips both the font notice and the open offer.
        if (filePath != null) {
            if (stats.hasFontInfo()) {
                dialogs.showInfo(stats.getFontInfo(), "PDF Font Information");
            }
            if (openAfterSave) {
                offerToOpen(parent, filePath);
            }
        }
    }

    protected boolean isExportable(final ReportBase report) {
        return true;
    }

    /**
     * Only the file name goes in the question, so a path ending in "report.pdf" shows
     * "report.pdf"; the full path appears only in the failure message.
     */
    private void offerToOpen(final Shell parent, final String filePath) {
        String msg = "Your file was saved to: ";
        File f = new File(filePath);
        msg += f.getName();
        msg += LineBreakConstants.SYSTEM_LINE_BREAK + "Would you like to open it now?";
        boolean openNow = dialogs.askYesNo(msg, "Save Successful");
        if (openNow) {
            // A one-element array lets the task pass its result back out of the runnable;
            // success[0] starts false, so the error dialog shows unless the task sets it.
            final boolean[] success = new boolean[1];
        	BusyIndicator.showWhile(parent.getDisplay(), new OpenFileTask(this, filePath, success)
            );
            if (!success[0]) {
                msg = AppConstants.APP_NAME + " could not automatically open the file: ";
                msg += LineBreakConstants.SYSTEM_LINE_BREAK + filePath;
                msg += LineBreakConstants.SYSTEM_LINE_BREAK + "Check you have installed a program which opens this type of file.";
                dialogs.showError(msg, "Failed to Open");
            }
        }
    }

    /**
     * Called from ExportCallback.write while the stream is open; it may record font information in
     * stats for export to show afterwards.
     */
    protected abstract void saveDocument(ReportBase report, FileOutputStream os, ExportStatus stats) throws IOException;
    protected abstract Shell getShell();
}
