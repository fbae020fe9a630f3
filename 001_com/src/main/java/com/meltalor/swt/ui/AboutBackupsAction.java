package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

class AboutBackupsAction extends Action {

    final MainWindow window;

    AboutBackupsAction(MainWindow window, String menuName) {
        super(menuName);
        this.window = window;
    }

    @Override
    public void run() {
        // Cloud data gets an explanation only. With local storage, a backup is made in the cloud
        // (the data goes online and offline again) only when confirmCloudStorage returns true.
        if (!window.controller.isOffline()) {
            SwtUiUtils.showMessageBox(
                    window.getShell(),
                    "About Backups",
                    "Your data is currently stored in the cloud, so it is automatically backed up."
                            + "\n\nTo view a snapshot of your data from the past, select 'Time Machine' from the Tools menu.",
                    SWT.ICON_INFORMATION);
        } else {
            if (window.confirmCloudStorage()) {
                window.controller.createBackup();
            }
        }
    }
}
