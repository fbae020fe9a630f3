/*
 * Sets the model's page to the combo's selected index, where entry i is labelled Page i+1.
 */
package com.meltalor.report.paging;

class SelectPageTask implements Runnable {
    final SelectorHandler handler;
    SelectPageTask(SelectorHandler handler) {
        this.handler = handler;
    }
    public void run() {
        handler.item.pageModel.setPageIndex(handler.item.combo.getSelectionIndex());
    }
}
