/*
 * Passes each paint event to the view's paint method, which draws either the background or the
 * page.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintHandler implements PaintListener {

    final PageView view;

    PaintHandler(PageView view) {
        this.view = view;
    }

    public void paintControl(PaintEvent event) {
        view.paint(event);
    }
}
