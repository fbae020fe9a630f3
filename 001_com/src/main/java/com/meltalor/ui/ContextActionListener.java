/*
 * Keeps a ContextAction's delegate in step with the open file: it installs getAction's result
 * while a file is open and clears the delegate to null otherwise.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.StateListener;

class ContextActionListener implements StateListener {

    final MenuItems context;
    final ContextAction action;

    ContextActionListener(ContextAction action, MenuItems context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void stateChanged(Object value) {
        if (action.context.context.isOpen()) {
            action.setDelegate(action.getAction());
        } else
            action.setDelegate((BaseAction) null);
    }
}
