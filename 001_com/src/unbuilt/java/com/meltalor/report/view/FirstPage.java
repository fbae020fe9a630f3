/*
 * Preview toolbar action that jumps to page index 0, enabled only when the canvas is past the
 * first page.
 */
package com.meltalor.report.view;

import com.meltalor.ui.IconFile;

public class FirstPage extends ReportAction
{
    public FirstPage()
    {
        super("First Page",IconFile.FIRST,IconFile.FIRST_DISABLED);
    }
    
    @Override
    public void run()
    {
        ((ReportPreviewCanvas)getCanvas()).setPageIndex(0);
    }
    
    @Override
    protected void updateState()
    {
        setEnabled(((ReportPreviewCanvas)getCanvas()).getPageIndex() > 0);
    }
}
