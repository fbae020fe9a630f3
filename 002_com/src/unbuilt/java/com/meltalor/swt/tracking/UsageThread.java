/*
 * Runs UsageTracker.sendUsageToServer on its own thread, so that reportUsage can put a limit on
 * how long it waits.
 */
package com.meltalor.swt.tracking;

final class UsageThread extends Thread
{
  UsageThread(String name)
  {
    super(name);
  }

  public void run()
  {
    UsageTracker.sendUsageToServer();
  }
}
