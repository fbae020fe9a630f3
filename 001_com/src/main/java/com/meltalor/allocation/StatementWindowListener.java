/*
 * Listener on the print parameters dialog that passes the chosen report back to its
 * StatementAction's printWith for output in the action's format.
 */
package com.meltalor.allocation;

import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.StateListener;

class StatementWindowListener implements StateListener {

  final StatementAction action;

  StatementWindowListener(StatementAction action) {
    this.action = action;
  }

  public void onWindowSelected(ReportBase result) {
    action.printWith(result);
  }

  @Override
  public void stateChanged(Object args) {
    onWindowSelected((ReportBase) args);
  }
}
