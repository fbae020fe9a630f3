/*
 * Toolbar action that jumps a PagedReportView to its final page, taking the document's item count
 * as the page count. It is enabled while any later page exists.
 */
package com.meltalor.report.paging;

import com.meltalor.ui.ImageKey;

public class LastPageAction extends PageAction {
    
    public LastPageAction() {
        super("Last Page", ImageKey.LAST_PAGE, ImageKey.LAST_PAGE_DISABLED);
    }

    public void run() {
        // With 5 items the last index is 4.
        final int pageCount = ((PagedReportView)getView()).getDocument().getItems().size();
        ((PagedReportView)getView()).setPageIndex(pageCount-1);
    }

    protected void refreshEnabled() {
        final int pageCount = ((PagedReportView)getView()).getDocument().getItems().size();
        // Disabled on the last page; with a single page, 0 < 0 is false, so it stays disabled.
        setEnabled(((PagedReportView)getView()).getPageIndex() < pageCount-1);
    }

}
