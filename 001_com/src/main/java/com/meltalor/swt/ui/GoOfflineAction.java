/*
 * Menu action that refreshes the window's data-location checks, then calls
 * switchConnectionMode(false) only if confirmCloudStorage returns true; otherwise the mode is left
 * as it was.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class GoOfflineAction extends Action {

    final MainWindow window;

    GoOfflineAction(MainWindow window, String menuName, int style) {
        super(menuName, style);
        this.window = window;
    }

    @Override
    public void run() {
        window.updateDataLocationChecks();
        if (window.confirmCloudStorage()) {
            window.controller.switchConnectionMode(false);
        }
    }
}
