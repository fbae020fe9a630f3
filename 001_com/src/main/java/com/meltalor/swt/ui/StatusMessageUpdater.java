/*
 * Listens for state changes and hands a StatusMessageRunnable to SwtUiUtils.runAsync with the main
 * shell, so the status line is updated through that shell's display.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

import org.eclipse.jface.action.StatusLineManager;

class StatusMessageUpdater implements StateListener {

    final StatusLineManager statusLine;
    final MainWindow owner;

    StatusMessageUpdater(MainWindow owner, StatusLineManager statusLine) {
        this.owner = owner;
        this.statusLine = statusLine;
    }

    public void stateChanged(Object source) {
        SwtUiUtils.runAsync(owner.getShell(), new StatusMessageRunnable(this));
    }

}
