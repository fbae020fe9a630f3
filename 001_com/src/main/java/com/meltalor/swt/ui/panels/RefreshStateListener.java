/*
 * Calls ReportsPanel.refresh on every notice, whatever its source, so the panel redraws each time
 * the subject it is added to reports a change.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.util.StateListener;

/**
 * Refreshes the reports panel whenever its model's refresh state changes.
 */
class RefreshStateListener implements StateListener {
   final ReportsPanel panel;

   RefreshStateListener(ReportsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void stateChanged(Object source) {
      panel.refresh();
   }
}
