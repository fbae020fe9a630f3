/*
 * Menu action whose run only asks the window's controller to sync.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class SyncAction extends Action {

    final MainWindow window;

    SyncAction(MainWindow owner, String menuName) {
        super(menuName);
        this.window = owner;
    }

    @Override
    public void run() {
        window.controller.sync();
    }
}
