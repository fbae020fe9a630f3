/*
 * State listener that ignores the state it receives and re-applies the BaseAction to the menu item
 * through SwtUiUtils.updateMenuItem, passing displayMnemonic on unchanged.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.StateListener;

import org.eclipse.swt.widgets.MenuItem;

/**
 * Keeps the menu item's text and enabled state in step with its command.
 */
class MenuItemStateListener implements StateListener {
    final MenuItem menuItem;
    final BaseAction action;
    final boolean displayMnemonic;

    MenuItemStateListener(MenuItem menuItem, BaseAction action, boolean displayMnemonic) {
        this.menuItem = menuItem;
        this.action = action;
        this.displayMnemonic = displayMnemonic;
    }

    public void stateChanged(Object state) {
        // Commands can change after their menu is disposed, and such late notices are dropped.
        if (!menuItem.isDisposed()) {
            SwtUiUtils.updateMenuItem(menuItem, action, displayMnemonic);
        }
    }
}
