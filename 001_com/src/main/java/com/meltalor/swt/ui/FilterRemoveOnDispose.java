/*
 * Dispose listener that holds the display, event type and listener of one display filter. On
 * disposal it removes exactly that filter, so all three must match what was passed to addFilter.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

/**
 * Removes a display-wide filter when the shell that added it is disposed.
 */
class FilterRemoveOnDispose implements DisposeListener {
    final Display display;
    final int eventType;
    final Listener listener;

    FilterRemoveOnDispose(Display display, int eventType, Listener listener) {
        this.display = display;
        this.eventType = eventType;
        this.listener = listener;
    }

    public void widgetDisposed(DisposeEvent e) {
        // Without this removal, the display would go on calling the listener after its shell is
        // gone.
        display.removeFilter(eventType, listener);
    }
}
