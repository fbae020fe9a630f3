/*
 * Moves the attached view back one page; enabled only while the page index is above zero, so on
 * page index 0 it is disabled.
 */
package com.meltalor.report.paging;

import com.meltalor.ui.ImageKey;

public class PreviousPageAction extends PageAction {

    public PreviousPageAction() {
        super("Previous Page", ImageKey.PREVIOUS_PAGE,
                ImageKey.PREVIOUS_PAGE_DISABLED);
    }

    public void run() {
        ((PagedReportView) getView())
                .setPageIndex(((PagedReportView) getView()).getPageIndex() - 1);
    }

    protected void refreshEnabled() {
        this.setEnabled(((PagedReportView) getView()).getPageIndex() > 0);
    }
}
