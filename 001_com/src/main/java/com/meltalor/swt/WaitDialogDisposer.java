package com.meltalor.swt;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Disposes the tile's disabled image along with the tile. A null image is skipped.
 */
class WaitDialogDisposer implements DisposeListener {
    final ClickableTile tile;

    WaitDialogDisposer(ClickableTile tile) {
        this.tile = tile;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        if (tile.disabledImage != null) tile.disabledImage.dispose();
    }
}
