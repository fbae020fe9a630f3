/*
 * When the end date field reports a change, the field's current text, not the value passed in,
 * goes to the model as the to-date.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.util.StateListener;

/**
 * Passes a date typed in the end field on to the model.
 */
class EndDateChangeListener implements StateListener {
  final DateRangePanel panel;

  EndDateChangeListener(DateRangePanel panel) {
    this.panel = panel;
  }

  public void stateChanged(Object date) {
    panel.viewModel.setToDateText(panel.endDateField.getText());
  }
}
