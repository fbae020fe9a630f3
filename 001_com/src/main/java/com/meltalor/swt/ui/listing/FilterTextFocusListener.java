/*
 * Applies the row's typed criterion through the panel whenever the row's text field loses focus.
 * FilterTextKeyListener does the same when Return is pressed.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Leaving a row's text field applies the typed criterion.
 */
class FilterTextFocusListener extends FocusAdapter {
  final FilterPanel panel;
  final FilterRow row;

  FilterTextFocusListener(FilterPanel panel, FilterRow row) {
    this.panel = panel;
    this.row = row;
  }

  @Override
  public void focusLost(FocusEvent e) {
    panel.applyFilterText(row);
  }
}
