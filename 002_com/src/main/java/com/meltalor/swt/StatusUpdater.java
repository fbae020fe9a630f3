/*
 * Runnable that startWork hands to the WaitDialog's DelayedRunner; it only calls the dialog's
 * runLoop.
 */
package com.meltalor.swt;

class StatusUpdater implements Runnable
{
  final WaitDialog owner;

  StatusUpdater(WaitDialog owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    owner.runLoop();
  }
}
