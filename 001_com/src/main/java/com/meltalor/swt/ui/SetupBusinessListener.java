/*
 * State listener that shows the business setup panel on the welcome window whenever the state
 * changes, ignoring the new value.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class SetupBusinessListener implements StateListener {

    final WelcomeWindow window;

    SetupBusinessListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.showPage(window.businessSetupPanel);
    }

}
