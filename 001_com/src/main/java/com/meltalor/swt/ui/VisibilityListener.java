package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * A property change listener that hides or shows an action when its state
 * changes.
 */
class VisibilityListener implements IPropertyChangeListener {
    final IAction action;
    final ActionVisibilityItem item;

    VisibilityListener(final ActionVisibilityItem item, final IAction action) {
        this.item = item;
        this.action = action;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent ev) {
        // Every property change re-reads the enabled state, so a hidden item reappears once its
        // action is enabled again.
        this.item.setVisible(this.action.isEnabled());
    }
}
