/*
 * Detaches an action's listener from a ReportCanvas's change notifier when the canvas is disposed,
 * undoing what ReportAction.attachCanvas registered.
 */
package com.meltalor.report.view;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ReportActionDisposer implements DisposeListener {
    final ReportCanvas canvas;
    final ReportAction action;

    ReportActionDisposer(ReportAction action, ReportCanvas canvas) {
        this.action = action;
        this.canvas = canvas;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        canvas.getChangeNotifier().removeListener(action.listener);
    }
}
