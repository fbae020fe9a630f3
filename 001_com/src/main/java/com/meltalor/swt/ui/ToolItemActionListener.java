/*
 * Ties one ToolItem to one IAction: any property change event on the action, whatever the
 * property, makes SwtUiUtils.updateToolItem redo the whole item.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Brings the tool item up to date whenever a property of its action changes.
 */
class ToolItemActionListener implements IPropertyChangeListener {
    final ToolItem item;
    final IAction action;

    ToolItemActionListener(ToolItem item, IAction action) {
        this.item = item;
        this.action = action;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // The action can outlive the toolbar, so changes after the item is disposed are dropped
        // rather than touching a dead widget.
        if (!item.isDisposed()) {
            SwtUiUtils.updateToolItem(item, action);
        }
    }
}
