/*
 * State listener that submits the reset code through WelcomeWindow.submitResetCode whenever it is
 * notified; the changed object is not read.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class UpdateOnChange implements StateListener {    
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    UpdateOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theState) {
        parent.submitResetCode();
    }
}
