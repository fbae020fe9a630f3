/*
 * UI-thread task that warns the session has expired and a restart is needed, showing a modal OK
 * box over whichever shell getActiveShellOrChild picks from the shell given at construction.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

class RestartRequiredRunnable implements Runnable {

    final UpgradeRequiredListener listener;
    final Shell shell;

    RestartRequiredRunnable(UpgradeRequiredListener listener, Shell shell) {
        this.listener = listener;
        this.shell = shell;
    }

    @Override
    public void run() {
    	SwtUiUtils.showMessageBox(SwtUiUtils.getActiveShellOrChild(shell),
                "Restart Required",
                "Your session has expired. You must restart the software before making further changes.",
                SWT.OK | SWT.ICON_WARNING);
    }
}
