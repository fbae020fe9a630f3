/*
 * Selection listener that calls perform on the BaseAction for every selection of its widget; the
 * event's detail and state mask are ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.actions.BaseAction;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Performs the command when its menu item or button is selected.
 */
class CommandSelectionListener extends SelectionAdapter {
    final BaseAction action;

    CommandSelectionListener(BaseAction action) {
        this.action = action;
    }

    public void widgetSelected(SelectionEvent e) {
        action.perform();
    }
}
