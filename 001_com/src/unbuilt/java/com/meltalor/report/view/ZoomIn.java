/*
 * Toolbar action that steps the canvas zoom index down by one, enabled only while the index is
 * above 0.
 */
package com.meltalor.report.view;

import com.meltalor.ui.IconFile;

public class ZoomIn extends ReportAction
{
    public ZoomIn()
    {
        super("Zoom In", IconFile.ZOOM_IN, IconFile.ZOOM_IN_DISABLED,
                    IconFile.MAC_ZOOM_IN);
    }
    
    @Override
    protected void updateState()
    {
        setEnabled(getCanvas().getZoomIndex() > 0);
    }

    @Override
    public void run()
    {
        getCanvas().setZoomIndex(getCanvas().getZoomIndex() - 1);  
    }
    
}
