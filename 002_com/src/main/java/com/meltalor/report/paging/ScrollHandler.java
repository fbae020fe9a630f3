/*
 * Redraws the view when either scroll bar moves; the page offset is read from the bar selections
 * at paint time.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ScrollHandler extends SelectionAdapter {
    final PageView view;
    
    ScrollHandler(PageView view) {
        this.view = view;
    }
    public void widgetSelected(SelectionEvent e) {
        view.redraw();
    }
}
