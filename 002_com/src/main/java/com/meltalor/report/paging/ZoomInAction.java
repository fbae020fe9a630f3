/*
 * Toolbar action that moves the view to the previous entry of its zoom scale list; it is enabled
 * only while the zoom index is above 0.
 */
package com.meltalor.report.paging;

import com.meltalor.ui.ImageKey;

public class ZoomInAction extends PageAction {

    public ZoomInAction() {
        super("Zoom In", ImageKey.ZOOM_IN,ImageKey.ZOOM_IN_DISABLED,ImageKey.ZOOM_IN_LARGE);
    }
    protected void refreshEnabled() {
        setEnabled(getView().getZoomIndex()>0);
    }
    public void run() {
        getView().setZoomIndex(getView().getZoomIndex()-1);
    }
    
}
