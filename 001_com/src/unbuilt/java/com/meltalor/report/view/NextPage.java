/*
 * Preview toolbar action that advances the canvas page index by one; updateState enables it only
 * while the index is below the last index, the page count minus one, so reaching the last page
 * disables it.
 */
package com.meltalor.report.view;

import com.meltalor.ui.IconFile;

public class NextPage extends ReportAction
{
    public NextPage()
    {
        super("Next Page",IconFile.RIGHT,IconFile.RIGHT_DISABLED);  
    }

    @Override
    public void run()
    {
        int index =
                ((ReportPreviewCanvas)getCanvas()).getPageIndex();
        
        ((ReportPreviewCanvas)getCanvas()).setPageIndex(index + 1);
    }

    @Override
    protected void updateState()
    {
        int lastIndex =
                ((ReportPreviewCanvas)getCanvas()).getPageList().getPages().size() - 1;
        
        setEnabled(((ReportPreviewCanvas)getCanvas()).getPageIndex() < lastIndex);
    }
}
