package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener that runs an action when the trigger widget is selected.
 */
final class ActionRunSelectionListener extends SelectionAdapter {
    final IAction action;

    ActionRunSelectionListener(final IAction action) {
        this.action = action;
    }

    @Override
    public void widgetSelected(final SelectionEvent ev) {
        // Runs the action on every selection, without checking whether it is enabled.
        this.action.run();
    }
}
