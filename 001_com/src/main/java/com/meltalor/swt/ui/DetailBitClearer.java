/*
 * Listener that clears only SWT.HOT from the event's detail bits and leaves every other bit, such
 * as selected or focused, as it was.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Clears the hover bit, so rows are not highlighted under the mouse.
 */
class DetailBitClearer implements Listener {
    public void handleEvent(Event event) {
        event.detail &= ~SWT.HOT;
    }
}
