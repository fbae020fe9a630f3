/*
 * When the start date field reports a change, the field's current text, not the value passed in,
 * goes to the model as the from-date.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.util.StateListener;

/**
 * Passes a date typed in the start field on to the model.
 */
class StartDateChangeListener implements StateListener {
  final DateRangePanel panel;

  StartDateChangeListener(DateRangePanel panel) {
    this.panel = panel;
  }

  public void stateChanged(Object date) {
    panel.viewModel.setFromDateText(panel.startDateField.getText());
  }
}
