/*
 * Timer callback that advances one frame of the SelectionHighlight fade. It stops once the step
 * has reached 10, has been set to -1, or the canvas is disposed. Otherwise it bumps the step,
 * redraws the area the outline now covers and schedules the next frame through startAnimation.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.graphics.Rectangle;

class HighlightTick implements Runnable {
    final SelectionHighlight highlight;

    HighlightTick(SelectionHighlight highlight) {
        this.highlight = highlight;
    }

    public void run() {
        // Cleared first so that the startAnimation call at the end can schedule again.
        highlight.scheduled=false;
        if (highlight.step==10 || highlight.step==-1 || highlight.canvas.isDisposed()) {
            // Setting -1 makes isAnimating false; at step 10 the outline was already drawn at
            // alpha 0.
            highlight.step=-1;
            return;
        }
        highlight.step++; // move to next
        // Uses the bounds of the new step; getHighlightBounds adds 4 pixels around the padded
        // outline so the 4-wide stroke is fully repainted.
        final Rectangle bounds = highlight.getHighlightBounds() ;
        highlight.canvas.redraw(bounds.x,bounds.y, bounds.width, bounds.height, false);
        highlight.startAnimation();
    }
}
