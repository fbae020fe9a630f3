/*
 * Dispatches every event the push button registers by type: mouse events update pressed and
 * hovered, Paint calls paintButton, focus changes repaint, and Space, Return traversal or a
 * release while armed notify the button's tracker.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PushButtonEventHandler implements Listener {
    final PushButtonCanvas canvas;

    PushButtonEventHandler(PushButtonCanvas canvasToHandle) {
        this.canvas = canvasToHandle;
    }
    
    @Override public void handleEvent(Event e) {
        switch (e.type) {
        case SWT.KeyDown:
            if (e.character == ' ') {
                canvas.tracker.notifyStateChanged();
            }
            break;
        case SWT.MouseDown:
            // Only the left button presses or releases the button.
            if (e.button != 1) break;
            canvas.setPressed(true);
            // A press happens inside the button, so hovered is set too, making isArmed true once
            // the button has focus.
            canvas.setHovered(true);
            break;
        case SWT.MouseUp:
            if (e.button != 1) break;
            // Armed state is read before pressed is cleared, since clearing it first would make
            // isArmed false.
            if (canvas.isArmed()) {
                canvas.tracker.notifyStateChanged();
            }
            canvas.setPressed(false);
            break;
        case SWT.MouseMove:
            canvas.updateHover(e);
            break;
        case SWT.MouseEnter:
            canvas.setHovered(true);
            break;
        case SWT.MouseExit:
            canvas.setHovered(false);
            break;
        case SWT.Paint:
            canvas.paintButton(e);
            break;
        case SWT.FocusIn:
            canvas.redraw();
            break;
        case SWT.FocusOut:
            canvas.redraw();
            break;
        case SWT.Traverse:
            // Every other traversal proceeds; Return is consumed so it is not handled further and
            // only notifies the tracker.
            e.doit = true;
            if (e.detail == SWT.TRAVERSE_RETURN) {
                e.doit = false;
                canvas.tracker.notifyStateChanged();
            }
            break;
        }
    }
}
