/*
 * Stores the date picker's text in the editor as the new start date on each change, then refreshes
 * the dialog.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class StartDateChangeListener implements StateListener {

  final FinancialYearDialog owner;

  StartDateChangeListener(FinancialYearDialog adaptee) {
    this.owner = adaptee;
  }

  public void onDateSelected(String date) {
    // Reads the picker's text rather than the date argument.
    owner.editor.setStartDate(owner.startDatePicker.getText());
    owner.updateControls();
  }

  @Override
  public void stateChanged(Object eventData) {
    onDateSelected((String) eventData);
  }
}
