/*
 * Toolbar action that advances a PagedReportView by one page. It is enabled only while the current
 * index is below the last one, for example at indices 0 and 1 of a three-page document.
 */
package com.meltalor.report.paging;

import com.meltalor.ui.ImageKey;

public class NextPageAction extends PageAction {

    public NextPageAction() {
        super("Next Page", ImageKey.NEXT_PAGE,    ImageKey.NEXT_PAGE_DISABLED);
    }

    /**
     * No bound is checked here; the enabled state is what keeps the index in range.
     */
    public void run() {
        ((PagedReportView)getView()).setPageIndex(((PagedReportView)getView()).getPageIndex()+1);
    }

    protected void refreshEnabled() {
        final int pageCount = ((PagedReportView)getView()).getDocument().getItems().size();
        setEnabled(((PagedReportView)getView()).getPageIndex() < pageCount-1);
    }

}
