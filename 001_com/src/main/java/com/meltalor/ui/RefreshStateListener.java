/*
 * Open-file listener that makes a SelectionAwareAction rebind to the current settings facade
 * through refresh on every state change.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

class RefreshStateListener implements StateListener {

    final SelectionAwareAction action;
    final MenuItems context;

    RefreshStateListener(SelectionAwareAction action, MenuItems context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void stateChanged(Object arg) {
        action.refresh();
    }
}
