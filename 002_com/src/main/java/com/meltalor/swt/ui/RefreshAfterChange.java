/*
 * State listener that returns WelcomeWindow to its business selection view on every change and
 * ignores the changed object it receives.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RefreshAfterChange implements StateListener {    
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    RefreshAfterChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        parent.showBusinessSelection();
    }
}
