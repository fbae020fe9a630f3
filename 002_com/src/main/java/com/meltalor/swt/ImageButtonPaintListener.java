/*
 * Paints the image button through its off-screen buffer: the content is drawn into the buffer with
 * a temporary GC, then copied to the event's GC at the origin.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

class ImageButtonPaintListener implements PaintListener {
    final ImageButtonCanvas canvas;

    ImageButtonPaintListener(ImageButtonCanvas paintTarget) {
        this.canvas = paintTarget;
    }
    
    @Override public void paintControl(PaintEvent event) {
        ensureBuffer(canvas.getBounds(), event.display);
        GC source = new GC(canvas.buffer);
        canvas.paintContent(source);
        // The temporary GC is released before the buffer is drawn to the screen.
        source.dispose();
        event.gc.drawImage(canvas.buffer, 0, 0);
    }

    private void ensureBuffer(Rectangle destBounds, Display display) {
        // The buffer is rebuilt only when missing or when its size differs from the button's
        // bounds; the old image is disposed first.
        if (canvas.buffer == null ||
            canvas.buffer.getBounds().width != destBounds.width ||
            canvas.buffer.getBounds().height != destBounds.height) {
            if (canvas.buffer != null) {
                canvas.buffer.dispose();
            }
            canvas.buffer = new Image(display, destBounds.width, destBounds.height);
        }
    }
}
