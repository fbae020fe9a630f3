/*
 * Reapplies a navigation action's enabled and checked state on each session state change.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.util.StateListener;

class NavigationActionStateListener implements StateListener {

    final ReportActions owner;
    final NavigationAction action;

    NavigationActionStateListener(NavigationAction action, ReportActions owner) {
        this.action = action;
        this.owner = owner;
    }

    public void stateChanged(Object data) {
        action.applyState();
    }
}
