package com.meltalor.swt;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Disposes the tile's image along with the tile. A null image is skipped.
 */
class WaitDialogDisposer implements DisposeListener {
    final ClickableTile dialog;

    WaitDialogDisposer(ClickableTile dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        if (dialog.image != null) dialog.image.dispose();
    }
}
