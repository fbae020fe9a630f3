/*
 * On each resize, refreshes the view: scroll bars are recomputed for the new client area, then it
 * redraws and notifies listeners.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeHandler extends ControlAdapter {
    final PageView view;
    
    ResizeHandler(PageView view) {
        this.view = view;
    }
    public void controlResized(ControlEvent e) {
        view.refresh();
    }
}
