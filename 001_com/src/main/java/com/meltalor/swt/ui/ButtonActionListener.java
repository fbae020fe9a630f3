/*
 * Property listener that ties one button to one JFace action. Every property change, whatever its
 * name, re-applies the whole action state to the button through SwtUiUtils.updateButton.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Brings the button up to date whenever a property of its action changes.
 */
class ButtonActionListener implements IPropertyChangeListener {
    final Button button;
    final IAction action;

    ButtonActionListener(Button button, IAction action) {
        this.button = button;
        this.action = action;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Notices can still arrive after the button is disposed, and SWT throws on use of a
        // disposed widget, so those notices are dropped.
        if (!button.isDisposed()) {
            SwtUiUtils.updateButton(button, action);
        }
    }
}
