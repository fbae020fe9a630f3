/*
 * State listener that calls WelcomeWindow.importFile on every change; the object passed with the
 * change is not used.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RedrawOnChange implements StateListener {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    RedrawOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        parent.importFile();
    }
}
