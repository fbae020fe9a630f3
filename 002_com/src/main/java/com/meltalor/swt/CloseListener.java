/*
 * Vetoes shell close requests: each close event is logged and then cancelled by clearing doit.
 */
package com.meltalor.swt;

import com.meltalor.Log;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseListener implements Listener
{
  public void handleEvent(Event event)
  {
    Log.info("Received close event");
    event.doit = false;
  }
}
