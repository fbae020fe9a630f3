/*
 * Toolbar action that jumps a PagedReportView to its first page and is enabled only while a later
 * page is showing. The attached view must be a PagedReportView, or the casts fail.
 */
package com.meltalor.report.paging;

import com.meltalor.ui.ImageKey;

public class FirstPageAction extends PageAction {

    public FirstPageAction() {
        super("First Page", ImageKey.FIRST_PAGE,    ImageKey.FIRST_PAGE_DISABLED);
    }

    public void run() {
        ((PagedReportView)getView()).setPageIndex(0);
    }

    protected void refreshEnabled() {
        setEnabled(((PagedReportView)getView()).getPageIndex()>0);
    }

}
