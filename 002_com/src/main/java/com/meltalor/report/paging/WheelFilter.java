/*
 * Display-wide filter that sends mouse-wheel events to the page view when the pointer is over it
 * but focus is elsewhere. It acts only while the vertical bar is visible; if the view already has
 * focus, the event passes unchanged.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Used in case a text component has focus - we still want the scrollwheel to
 * control the page view.
 */
class WheelFilter implements Listener {

    final PageView view;

    WheelFilter(PageView view) {
        this.view = view;
    }

    public void handleEvent(Event event) {
        if (!view.getVerticalBar().isVisible())
            return;
        if (view.getDisplay().getCursorControl() != view)
            return;
        // The view takes focus, the original event is cancelled, and a copy is posted, so it
        // arrives again with the view focused.
        if (!view.isFocusControl()) {
            if (view.forceFocus()) {
                event.type = SWT.None; // Cancel this event.
                event.doit = false;
                forwardWheel(event);
            }
        }
    }

    private void forwardWheel(Event event) {
        Event simEvent = new Event();
        simEvent.type = SWT.MouseWheel;
        simEvent.count = event.count;
        simEvent.detail = event.detail;
        simEvent.button = event.button;
        simEvent.item = event.item;
        simEvent.stateMask = event.stateMask;
        view.getDisplay().post(simEvent);
    }
}
