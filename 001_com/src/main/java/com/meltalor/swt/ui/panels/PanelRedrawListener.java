/*
 * On Mac only, repaints the reports panel's SWT table on each event received; ReportsPanel adds it
 * to its table as a column listener.
 */
package com.meltalor.swt.ui.panels;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;

class PanelRedrawListener implements Listener {
   final ReportsPanel panel;

   PanelRedrawListener(ReportsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void handleEvent(Event event) {
      if (SwtHackUtils.isMac) {
         panel.reportTable.getTable().redraw();
      }
   }
}
