/*
 * One animation step for a SpinnerCanvas: it advances the angle, repaints only the circle's
 * bounding square and schedules the next step, and a disposed canvas ends the chain.
 */
package com.meltalor.swt;

class SpinnerTick implements Runnable
{
  final SpinnerCanvas owner;

  SpinnerTick(SpinnerCanvas owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (this.owner.isDisposed())
    {
      return;
    }

    this.owner.angle++;
    int inset = owner.getInset();
    // Passing false leaves child controls out of the redraw.
    this.owner.redraw(inset, inset, owner.diameter, owner.diameter, false);
    this.owner.scheduleTick();
  }
}
