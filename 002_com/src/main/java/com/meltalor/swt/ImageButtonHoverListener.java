/*
 * Sets the button's hovered flag on pointer enter and clears it on exit, redrawing each time
 * because fill, border and text colors depend on it.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class ImageButtonHoverListener extends MouseTrackAdapter {
    final ImageButtonCanvas canvas;

    ImageButtonHoverListener(ImageButtonCanvas canvasToTrack) {
        this.canvas = canvasToTrack;
    }
    
    @Override public void mouseEnter(MouseEvent me) {
        canvas.hovered = true;
        canvas.redraw();
    }
    
    @Override public void mouseExit(MouseEvent me) {
        canvas.hovered = false;
        canvas.redraw();
    }
}
