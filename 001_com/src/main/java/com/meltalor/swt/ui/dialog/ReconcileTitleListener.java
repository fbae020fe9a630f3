/*
 * On each controller state change, rereads the controller's title into the reconcile dialog's
 * shell text.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ReconcileTitleListener implements StateListener {
  final ReconcileDialog owner;

  ReconcileTitleListener(ReconcileDialog owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(Object o) {
    owner.updateTitle();
  }
}
