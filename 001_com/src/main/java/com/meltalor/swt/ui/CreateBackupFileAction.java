/*
 * Saves a backup file to a location the user picks. While online it first asks whether to back up
 * anyway and stops on anything but Yes. The backup title uses the snapshot time when a snapshot is
 * being viewed, else the current time; the chosen path gets the extension appended if missing, and
 * the save runs only when confirmOverwrite agrees.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.util.Clock;

import java.util.Locale;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

class CreateBackupFileAction extends Action {

    final MainWindow window;

    CreateBackupFileAction(MainWindow window, String menuName) {
        super(menuName);
        this.window = window;
    }

    @Override
    public void run() {
        if (!window.controller.isOffline()) {
            String message = "Your data is currently stored in the cloud, so it is automatically backed up.\n\nDo you want to create a backup file anyway?";
            if (SwtUiUtils.showMessageBox(window.getShell(), "About Backups", message, SWT.YES | SWT.NO | SWT.ICON_QUESTION) != SWT.YES) {
                return;
            }
        }

        // The timestamp only feeds getBackupTitle, whose result is passed to the save dialog.
        long timestamp;
        if (window.isSnapshotView()) {
            timestamp = window.snapshotTime.longValue();
        } else {
            timestamp = Clock.currentMillis();
        }

        String path = SwtUiUtils.openFileInDefaultDir(window.getShell(), SWT.SHEET | SWT.SAVE,
                window.controller.getBackupTitle(timestamp), "Save Backup To File",
                new String[] { AppConstants.APP_NAME + " Backup File" },
                new String[] { AppConstants.APP_EXPORT_TYPE_EXT });
        // GTK's dialog adds no extension, and only a path ending in it is read back as a backup.
        String extension = AppConstants.APP_EXPORT_TYPE_EXT.replaceAll("\\*", "");
        // The test lower-cases with an English locale, so a path already ending in the extension
        // in any letter case is kept as is; otherwise the extension is appended. A null path skips
        // the append.
        if (path != null && !path.toLowerCase(Locale.ENGLISH).endsWith(extension)) {
            path += extension;
        }

        if (SwtUiUtils.confirmOverwrite(window.getShell(), path)) {
            window.controller.saveBackup(path, window.user, window.company);
        }
    }
}
