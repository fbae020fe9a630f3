/*
 * Animated busy indicator: a double-buffered canvas whose paint listener draws a ring with a
 * rotating accent arc. A self-rescheduling 30 ms display timer advances angle and repaints. The
 * canvas owns both of its colors and frees them when disposed, and a disposed canvas stops the
 * timer chain.
 */
package com.meltalor.swt;

import com.meltalor.swt.ui.MessageDialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class SpinnerCanvas extends Canvas
{
  int angle = 0;
  int thickness = 3;
  int diameter = 22;
  final Color arcColor;
  /**
   * Field initializers run after the Canvas constructor, so getBackground() already reads a live
   * widget here.
   */
  final Color trackColor = MessageDialogs.shade(getBackground(), 90);

  public SpinnerCanvas(Composite parent, int style)
  {
    super(parent, SWT.DOUBLE_BUFFERED | style);
    arcColor = new Color(getDisplay(), MessageDialogs.getAccentRgb());

    addListener(SWT.Paint, new SpinnerPaintListener(this));
    scheduleTick();
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // Both colors are created for this canvas alone, so they are released together with it.
    trackColor.dispose();
    arcColor.dispose();
  }

  public void setDiameter(int value)
  {
    this.diameter = value;
  }

  public void setThickness(int value)
  {
    this.thickness = value;
  }

  protected int getInset()
  {
    Point size = getSize();
    // Keeps the circle in the square of the shorter side: a 40x30 canvas with diameter 22 gives
    // inset 4 on both axes, and a canvas smaller than the diameter gives 0.
    return Math.max(0, (Math.min(size.x, size.y) - diameter) / 2);
  }

  final void scheduleTick()
  {
    // Each tick schedules the next one, so the animation runs only as long as this chain
    // continues.
    getDisplay().timerExec(30, new SpinnerTick(this));
  }
}
