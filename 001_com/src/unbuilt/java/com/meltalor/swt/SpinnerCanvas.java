/*
 * Double-buffered canvas that shows a busy spinner; SpinnerPaintListener does the painting, and
 * steps are scheduled on the display timer, the first one 30 milliseconds after construction
 * through startAnimation. It owns two colors, one derived from its background and one from the
 * brand color, and disposes both after the widget itself.
 */
package com.meltalor.swt;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class SpinnerCanvas extends Canvas {
    int rotation = 0;
    int spokeCount = 3;
    int diameter = 22;
    final Color trackColor;
    final Color shadowColor = SwtUiUtils.adjustColor(getBackground(), 90);

    public SpinnerCanvas(Composite parent, int style) {
        super(parent, SWT.DOUBLE_BUFFERED | style);
        trackColor = new Color(getDisplay(), SwtUiUtils.brandColor());
        addListener(SWT.Paint, new SpinnerPaintListener(this));
        startAnimation();
    }

    @Override
    public void dispose() {
        super.dispose();
        shadowColor.dispose();
        trackColor.dispose();
    }

    public void setDiameter(int d) {
        diameter = d;
    }

    public void setSpokeCount(int spokeCount) {
        this.spokeCount = spokeCount;
    }

    /**
     * Centres the spinner with half the space left on the shorter side; for example, a 40x30
     * canvas with diameter 22 gives (30 - 22) / 2 = 4. The result is never negative.
     */
    protected int getInset() {
        Point size = getSize();
        return Math.max(0, (Math.min(size.x, size.y) - diameter) / 2);
    }

    final void startAnimation() {
        getDisplay().timerExec(30, new SpinnerAnimationStep(this));
    }
}
