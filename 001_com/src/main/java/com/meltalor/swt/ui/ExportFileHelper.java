/*
 * Exports data through a save dialog. exportToFile asks for a path, runs the StreamWriter into
 * that file under a progress dialog, and on failure shows an error with a hint chosen by whether
 * the file existed before the save. The chosen folder is stored as the import/export directory for
 * the next dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/** Exports data to file. */
public class ExportFileHelper {

    /**
     * Returns the saved path, or null when the user cancels, declines to overwrite, or the save
     * fails.
     */
    public static String exportToFile(Shell shell, StreamWriter exporter, String defaultFileName,
            String filterName, String filterExtension) {
        String filePath = chooseExportPath(shell, defaultFileName, filterName, filterExtension);
        if (filePath == null) return null;
        File  file = new File(filePath);
        // This is checked before saving because the save creates the file; the hint then tells an
        // existing, possibly locked file apart from a new one.
        boolean alreadyExists = file.exists();
        ProgressMonitorDialog d = new ProgressMonitorDialog(shell);
        try {
            SwtUiUtils.runWithProgress(d, createSaveTask(exporter, file));
        } catch (InvocationTargetException e) {
            Log.info("Failed to save file", e);
            SwtUiUtils.showErrorMessage(shell, "Failed to Save", "Failed to save." + LineBreakConstants.SYSTEM_LINE_BREAK +
                    saveFailureHint(alreadyExists));
            return null;
        }
        return filePath;
    }

    public static IRunnableWithProgress createSaveTask(StreamWriter exporter, File file) {
        return new FileSaveRunnable(file, exporter);
    }

    private static String chooseExportPath(Shell shell, String defaultFileName, String filterName, String filterExtension) {
        FileDialog d = new FileDialog(shell, SWT.SAVE | SWT.SHEET);
        d.setFileName(defaultFileName);
        d.setFilterNames(new String[] { filterName });
        d.setFilterExtensions(new String[] { filterExtension });
        d.setText("Export To File");
        d.setFilterPath(SwtUiUtils.importExportDirectory());
        String filePath = d.open();
        if (filePath == null) return null;
        SwtUiUtils.setImportExportDirectory(new File(filePath).getParent());
        
        // A filter such as "*.csv" becomes ".csv", so a chosen name "report" becomes "report.csv",
        // while "Report.CSV" is kept because the path is lowercased before the check.
        filterExtension = filterExtension.replaceAll("\\*", "");
        if (!filePath.toLowerCase(Locale.ENGLISH).endsWith(filterExtension)) {
            filePath += filterExtension;
        }
        
        // Confirmation comes after the extension is added, so it asks about the file that will
        // actually be written.
        if (!SwtUiUtils.confirmOverwrite(shell, filePath)) return null;
        return filePath;
    }

    private static String saveFailureHint(boolean alreadyExists) {
        if (alreadyExists) {
            return "Ensure that the file is not open in another application." + LineBreakConstants.SYSTEM_LINE_BREAK +
                    "Also, check the drive is not full or read-only.";
        } else {
            return "Check the drive is not full or read-only.";
        }
    }

}
