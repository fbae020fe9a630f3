package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Keeps a tool item's enabled state in sync with the state of its corresponding action.
 */
final class ToolItemEnabledListener implements IPropertyChangeListener {
    final ToolItem item;
    final IAction action;

    ToolItemEnabledListener(final ToolItem item, final IAction action) {
        this.item = item;
        this.action = action;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent ev) {
        // Any property change resyncs the item, not only the enabled one. Reading isEnabled()
        // instead of the event value keeps it correct.
        this.item.setEnabled(this.action.isEnabled());
    }
}
