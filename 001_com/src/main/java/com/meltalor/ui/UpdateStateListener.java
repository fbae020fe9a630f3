/*
 * Ignores the state value and fires the checker's change list with no argument, through the
 * checker's runOnUiThread.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

/**
 * Hands each update-state change on to the checker's listeners, on the UI thread.
 */
class UpdateStateListener implements StateListener {
  final UpdateChecker checker;

  UpdateStateListener(UpdateChecker checker) {
    this.checker = checker;
  }

  @Override
  public void stateChanged(Object state) {
    checker.runOnUiThread(() -> checker.changes.fire());
  }
}
