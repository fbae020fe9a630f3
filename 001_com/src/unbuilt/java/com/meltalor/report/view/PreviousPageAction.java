/*
 * Toolbar action that moves a ReportPreviewCanvas back one page and is enabled only while the
 * current page index is above zero.
 */
package com.meltalor.report.view;

import com.meltalor.ui.Icon;

public class PreviousPageAction extends ReportAction {
    public PreviousPageAction() {
        super("Previous Page", Icon.LEFT, Icon.LEFT_DISABLED);
    }

    @Override
    public void run() {
        ((ReportPreviewCanvas) getCanvas()).setPageIndex(((ReportPreviewCanvas) getCanvas()).getPageIndex() - 1);
    }

    @Override
    protected void updateState() {
        setEnabled(((ReportPreviewCanvas) getCanvas()).getPageIndex() > 0);
    }
}
