/*
 * Paints an ImageBackgroundCanvas by passing each paint event's graphics context to its
 * paintBackground.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;

class ImageBackgroundPaintListener implements PaintListener {
    final ImageBackgroundCanvas owner;

    ImageBackgroundPaintListener(ImageBackgroundCanvas paintTarget) {
        this.owner = paintTarget;
    }
    
    @Override public void paintControl(PaintEvent event) {
        GC source = event.gc;
        // Zero offsets because the canvas draws in its own coordinates; a child button passes its
        // own position instead.
        owner.paintBackground(source, 0, 0);
    }
}
