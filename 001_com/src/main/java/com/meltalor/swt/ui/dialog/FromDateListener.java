/*
 * Tied to one period index, it copies that period's from-date field value into the dialog's editor
 * at the same index, then refreshes every dialog field.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class FromDateListener implements StateListener {
  final ReportOptionsDialog4 owner;

  final int index;

  FromDateListener(ReportOptionsDialog4 owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  void applyFromDate(String fromDate) {
    owner.editor.setFromDate(index, owner.fromDateFields[index].getValue());
    owner.refresh();
  }

  @Override
  public void stateChanged(Object o) {
    applyFromDate((String)o);
  }
}
