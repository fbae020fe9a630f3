/*
 * Ends any mouse interaction on the canvas when focus leaves it. On a FocusOut event it calls
 * canvas.mouseUp(null), which commits a pending drag and clears the grab point. mouseUp never
 * reads its event, so null is accepted.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DeactivateListener implements Listener {
    final ReportCanvas canvas;

    DeactivateListener(ReportCanvas canvas) {
        this.canvas = canvas;
    }

    public void handleEvent(Event event) {
        if (event.type==SWT.FocusOut) {
            canvas.mouseUp(null);
        }
    }
}
