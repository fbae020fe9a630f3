/*
 * Handles left-button presses only: a press sets pressed, and a release clears it, repaints, then
 * calls fireSelection, which checks the pointer is still over the button.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ImageButtonMouseListener extends MouseAdapter {
    final ImageButtonCanvas canvas;
    
    ImageButtonMouseListener(ImageButtonCanvas buttonToListen) {
        this.canvas = buttonToListen;
    }

    @Override public void mouseDown(MouseEvent me) {
        if (me.button != 1) return;
        canvas.pressed = true;
        canvas.redraw();
    }

    @Override public void mouseUp(MouseEvent me) {
        if (me.button != 1) return;
        canvas.pressed = false;
        canvas.redraw();
        canvas.fireSelection(me);
    }
}
