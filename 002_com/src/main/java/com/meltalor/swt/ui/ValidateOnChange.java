/*
 * State listener that switches WelcomeWindow to its login-only view on every notification; the
 * object passed in is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ValidateOnChange implements StateListener {    
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    ValidateOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theState) {
        parent.showLoginOnly();
    }
}
