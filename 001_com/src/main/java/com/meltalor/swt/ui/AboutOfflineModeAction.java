/*
 * Menu action that explains offline mode and, if the user accepts, asks the controller to switch
 * connection mode. The window's data-location checks are refreshed first, and the rest runs only
 * while the controller is online; when already offline, run stops after the refresh.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

class AboutOfflineModeAction extends Action {

    final MainWindow window;

    AboutOfflineModeAction(MainWindow window, String menuName, int style) {
        super(menuName, style);
        this.window = window;
    }

    @Override
    public void run() {
        // Runs before the online test, so the checks are refreshed on every run, including the
        // already-offline case.
        window.updateDataLocationChecks();
        if (!window.controller.isOffline()) {
            String message = "Going offline allows you to work without an internet connection until you restart " + AppConstants.APP_NAME + "." + LineBreakConstants.SYSTEM_LINE_BREAK
                    + LineBreakConstants.SYSTEM_LINE_BREAK
                    + "While you are offline your data is not accessible from other computers and is not automatically backed up.  You can create a backup by selecting 'Create Backup' from the File menu.";
            if (SwtUiUtils.showMessageBox(window.getShell(), "About Offline Mode", message, SWT.OK | SWT.CANCEL | SWT.ICON_INFORMATION) == SWT.OK) {
                // Only OK reaches this call; Cancel or closing the box leaves the mode unchanged.
                window.controller.switchConnectionMode(true);
            }
        }
    }
}
