/*
 * Listener whose handler does nothing, for registration where only its presence counts.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Leaves the event as it is; having a MeasureItem listener is what makes the table measure its
 * rows item by item.
 */
class NoOpListener implements Listener {
    /**
     * Empty on purpose: setting the event's width or height here would change the measured row
     * size.
     */
    public void handleEvent(Event event) {
    }
}
