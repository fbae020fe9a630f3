/*
 * Toolbar action that steps the zoom index up by one, enabled only while it is below the last
 * index of getZoomLevels.
 */
package com.meltalor.report.view;

import com.meltalor.ui.IconFile;

public class ZoomOut extends ReportAction
{
    public ZoomOut()
    {
        super("Zoom Out", IconFile.ZOOM_OUT, IconFile.ZOOM_OUT_DISABLED,
                    IconFile.MAC_ZOOM_OUT);
    }
    
    @Override
    protected void updateState()
    {
        setEnabled(getCanvas().getZoomIndex() <
                    getCanvas().getZoomLevels().size() - 1);
    }

    @Override
    public void run()
    {
        getCanvas().setZoomIndex(getCanvas().getZoomIndex() + 1);  
    }
}
