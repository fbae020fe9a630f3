/*
 * Passes text reported by a StateListener source to the owner's schedule through setDate, except
 * while the owner's updating flag is set; the reported value must be a String.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Passes the next due date typed in the dialog on to the schedule.
 */
class ClipboardTextListener implements StateListener {
  final RepeatingScheduleDialog owner;

  ClipboardTextListener(RepeatingScheduleDialog owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(Object text) {
    // A field losing the focus while setFieldsEnabled disables it is no edit.
    if (!owner.updating) {
      owner.schedule.setDate((String) text);
    }
  }
}
