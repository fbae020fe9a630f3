/*
 * State listener that ignores the state value it receives and asks the CommandAction to refresh
 * itself on every notice.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Refreshes the action whenever its command changes state.
 */
class CommandStateListener implements StateListener {
    final CommandAction action;

    CommandStateListener(CommandAction action) {
        this.action = action;
    }

    @Override
    public void stateChanged(Object state) {
        action.refresh();
    }
}
