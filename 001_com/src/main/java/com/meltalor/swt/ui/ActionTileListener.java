/*
 * Binds a ClickableTile to a BaseAction. The constructor copies the action's enabled state onto
 * the tile at once and again on every state change. It removes that state listener when the tile
 * is disposed, so the action does not keep calling into a dead tile. handleEvent performs the
 * action only while it is enabled.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.swt.ClickableTile;
import com.meltalor.util.StateListener;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Runs the tile's action on a click, and keeps the tile enabled as the action is.
 */
class ActionTileListener implements Listener {
    final SummaryPanel panel;
    final ClickableTile tile;
    final BaseAction action;

    ActionTileListener(final SummaryPanel panel, final ClickableTile tile, final BaseAction action) {
        this.panel = panel;
        this.tile = tile;
        this.action = action;
        final StateListener enabler = e -> {
            // Skips a tile that is already disposed, where setEnabled would throw.
            if (!tile.isDisposed()) {
                tile.setEnabled(action.isEnabled());
            }
        };
        action.addListener(enabler);
        tile.addDisposeListener(e -> action.removeListener(enabler));
        tile.setEnabled(action.isEnabled());
    }

    @Override
    public void handleEvent(final Event event) {
        // The action's state is checked again at click time instead of relying on the tile's
        // state.
        if (action.isEnabled()) {
            action.perform();
        }
    }
}
