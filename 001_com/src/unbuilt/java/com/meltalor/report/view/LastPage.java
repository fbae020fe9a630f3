/*
 * Preview toolbar action that jumps to the last page index, the page count minus one, and is
 * enabled only while the current index is below that.
 */
package com.meltalor.report.view;

import com.meltalor.ui.IconFile;

public class LastPage extends ReportAction
{
    public LastPage()
    {
        super("Last Page",IconFile.LAST,IconFile.LAST_DISABLED);
    }

    @Override
    public void run()
    {
        int pageIndex =
                ((ReportPreviewCanvas)getCanvas()).getPageList().getPages().size() - 1;
        
        ((ReportPreviewCanvas)getCanvas()).setPageIndex(pageIndex);
    }
    
    @Override
    protected void updateState()
    {
        int lastIndex =
                ((ReportPreviewCanvas)getCanvas()).getPageList().getPages().size() - 1;
        
        setEnabled(((ReportPreviewCanvas)getCanvas()).getPageIndex() < lastIndex);
    }
}
