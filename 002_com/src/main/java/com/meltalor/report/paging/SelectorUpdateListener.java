/*
 * On each model change, rebuilds the page combo's entries, selection and enabled state.
 */
package com.meltalor.report.paging;

import com.meltalor.util.StateListener;

class SelectorUpdateListener implements StateListener {
    final PageSelectorItem item;
    SelectorUpdateListener(PageSelectorItem item) {
        this.item = item;
    }
    public void stateChanged(Object source) {
        item.refreshItems();
    }
}
