/*
 * Releases the button's off-screen buffer when the button is disposed; the buffer stays null until
 * the first paint.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ImageButtonDisposeListener implements DisposeListener {
    final ImageButtonCanvas canvas;

    ImageButtonDisposeListener(ImageButtonCanvas buttonToDispose) {
        this.canvas = buttonToDispose;
    }
    
    @Override public void widgetDisposed(DisposeEvent e) {
        if (canvas.buffer != null) {
            canvas.buffer.dispose();
        }
    }

}
