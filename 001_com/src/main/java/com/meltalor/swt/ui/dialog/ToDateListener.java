/*
 * Bound to one period index, it copies that period's to-date field value into the dialog's editor
 * at the same index, then refreshes every field.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ToDateListener implements StateListener {
  final ReportOptionsDialog4 owner;

  final int index;

  ToDateListener(ReportOptionsDialog4 owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  void applyToDate(String toDate) {
    owner.editor.setToDate(index, owner.toDateFields[index].getValue());
    owner.refresh();
  }

  @Override
  public void stateChanged(Object o) {
    applyToDate((String)o);
  }
}
