/*
 * Releases what a ReportCanvas owns when it is disposed: both colors, the overlay, the buffer if
 * one was ever made, and the display-wide mouse wheel filter, which would otherwise stay
 * registered on the display.
 */
package com.meltalor.report.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ReportCanvasDisposer implements DisposeListener {
    final ReportCanvas canvas;

    ReportCanvasDisposer(ReportCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        canvas.canvasColor.dispose();
        canvas.borderColor.dispose();
        canvas.overlay.dispose();
        if (canvas.buffer != null) canvas.buffer.dispose();
        canvas.getDisplay().removeFilter(SWT.MouseWheel, canvas.eventFilter);
    }
}
