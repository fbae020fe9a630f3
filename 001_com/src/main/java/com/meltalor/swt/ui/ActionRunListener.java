/*
 * Calls run on the stored action for every event it receives, whatever its type, and never checks
 * isEnabled first.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Runs the action when the button is pressed.
 */
class ActionRunListener implements Listener {
    final IAction action;

    ActionRunListener(IAction action) {
        this.action = action;
    }

    public void handleEvent(Event event) {
        action.run();
    }
}
