/*
 * State listener that switches WelcomeWindow to its shared-access view on each notification; the
 * object passed in is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ReloadOnChange implements StateListener {    
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    ReloadOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        parent.showSharedAccess();
    }
}
