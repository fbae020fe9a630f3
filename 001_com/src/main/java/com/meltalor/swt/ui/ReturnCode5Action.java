/*
 * Action that runs the window's backup first, then sets return code 5 and closes the window.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class ReturnCode5Action extends Action {
    final MainWindow window;

    ReturnCode5Action(MainWindow window, String actionName) {
        super(actionName);
        this.window = window;
    }

    @Override
    public void run() {
        window.runBackup();
        window.setReturnCode(5);
        window.close();
    }
}
