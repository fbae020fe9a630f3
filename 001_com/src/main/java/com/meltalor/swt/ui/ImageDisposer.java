/*
 * Dispose listener that frees the one image it holds when the widget it is added to is disposed;
 * each image needs its own instance.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

/**
 * Disposes the image together with the widget it was made for.
 */
class ImageDisposer implements DisposeListener {
    final Image image;

    ImageDisposer(Image image) {
        this.image = image;
    }

    public void widgetDisposed(DisposeEvent e) {
        image.dispose();
    }
}
