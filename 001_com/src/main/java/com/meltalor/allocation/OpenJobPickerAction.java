/*
 * Action, created by JobPicker.createOpenAction, that opens the picker dialog for its JobPicker.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class OpenJobPickerAction extends BaseAction {
  final JobPicker picker;

  OpenJobPickerAction(JobPicker picker, String name) {
    super(name);
    this.picker = picker;
  }

  @Override
  protected void execute() {
    picker.openPicker();
  }
}
