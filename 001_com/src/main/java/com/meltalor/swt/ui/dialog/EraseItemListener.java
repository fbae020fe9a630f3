/*
 * Erases each row of SharingDialog's custom-drawn table by filling the item's bounds with the
 * system list-selection colour when the row is selected, or the list-background colour otherwise.
 * The GC's foreground, background and line style are restored afterwards because later drawing
 * steps reuse the same GC.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EraseItemListener implements Listener {

    EraseItemListener(final SharingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        // don't render in native style
        event.doit = false;

        final GC gc = event.gc;
        Color oldForeground = gc.getForeground();
        Color oldBackground = gc.getBackground();

        int oldLineStyle = gc.getLineStyle();

        try {
            // The row counts as selected when the SWT.SELECTED bit is set in event.detail.
            boolean selected = (event.detail & SWT.SELECTED) > 0;
            Color background = selected ? dialog.getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : dialog.getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
            gc.setBackground(background);
            gc.fillRectangle(event.x, event.y, event.width, event.height);
        } finally {
            gc.setForeground(oldForeground);
            gc.setBackground(oldBackground);
            gc.setLineStyle(oldLineStyle);
        }
    }

    final SharingDialog dialog;
}
