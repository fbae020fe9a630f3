/*
 * Toolbar action that moves the view to the next entry of its zoom scale list. With 5 scales it is
 * enabled at indices 0 to 3.
 */
package com.meltalor.report.paging;

import com.meltalor.ui.ImageKey;

public class ZoomOutAction extends PageAction {

    public ZoomOutAction() {
        super("Zoom Out", ImageKey.ZOOM_OUT,ImageKey.ZOOM_OUT_DISABLED,ImageKey.ZOOM_OUT_LARGE);
    }
    protected void refreshEnabled() {
        setEnabled(getView().getZoomIndex()<getView().getScales().size()-1);
    }
    public void run() {
        getView().setZoomIndex(getView().getZoomIndex()+1);
    }
    
}
