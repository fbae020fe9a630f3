/*
 * Rebuilds every widget of the repeating schedule dialog from the schedule each time the schedule
 * reports a change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ScheduleRefreshListener implements StateListener {
  final RepeatingScheduleDialog owner;

  ScheduleRefreshListener(RepeatingScheduleDialog owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(Object o) {
    owner.refresh();
  }
}
