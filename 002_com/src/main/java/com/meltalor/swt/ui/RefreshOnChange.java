/*
 * State listener that opens the business settings dialog through
 * WelcomeWindow.showBusinessSettingsDialog on each notification, without reading the changed
 * object.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RefreshOnChange implements StateListener {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    RefreshOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        parent.showBusinessSettingsDialog();
    }
}
