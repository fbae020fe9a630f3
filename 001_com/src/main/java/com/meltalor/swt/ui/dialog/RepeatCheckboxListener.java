/*
 * Writes the repeat checkbox's selection into the owning dialog's schedule as its scheduled flag
 * each time the checkbox is ticked or cleared.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RepeatCheckboxListener extends SelectionAdapter {
  final RepeatingScheduleDialog owner;

  RepeatCheckboxListener(RepeatingScheduleDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    owner.schedule.setScheduled(owner.repeatCheckbox.getSelection());
  }
}
