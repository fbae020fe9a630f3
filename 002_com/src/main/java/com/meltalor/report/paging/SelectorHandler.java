/*
 * When the user picks an entry in the page combo, runs the page change through BusyIndicator, so a
 * busy cursor shows until it returns.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectorHandler extends SelectionAdapter {
    final PageSelectorItem item;
    SelectorHandler(PageSelectorItem item) {
        this.item = item;
    }
    public void widgetSelected(SelectionEvent e) {
        BusyIndicator.showWhile(item.combo.getDisplay(), new SelectPageTask(this));
    }
}
