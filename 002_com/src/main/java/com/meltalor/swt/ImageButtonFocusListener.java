/*
 * Clears the button's pressed state and repaints on focus loss, so an interrupted press does not
 * stay drawn as active.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ImageButtonFocusListener extends FocusAdapter {
    final ImageButtonCanvas canvas;

    ImageButtonFocusListener(ImageButtonCanvas buttonToFocus) {
        this.canvas = buttonToFocus;
    }
    
    @Override public void focusLost(FocusEvent e) {
        canvas.pressed = false;
        canvas.redraw();
    }
}
