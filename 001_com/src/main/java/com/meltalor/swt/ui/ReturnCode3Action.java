/*
 * Action that sets the window's return code to 3 and closes the window, without running a backup
 * first.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class ReturnCode3Action extends Action {
    final MainWindow window;

    ReturnCode3Action(MainWindow window, String actionName) {
        super(actionName);
        this.window = window;
    }

    @Override
    public void run() {
        window.setReturnCode(3);
        window.close();
    }
}
