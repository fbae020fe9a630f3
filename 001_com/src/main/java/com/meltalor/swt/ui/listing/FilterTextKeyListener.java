/*
 * Applies the row's criterion through the panel when Return, SWT.CR, is pressed in its text field,
 * so a value can take effect without leaving the field. Other keys have no effect here.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Return in a row's text field applies the typed criterion.
 */
class FilterTextKeyListener extends KeyAdapter {
  final FilterPanel panel;
  final FilterRow row;

  FilterTextKeyListener(FilterPanel panel, FilterRow row) {
    this.panel = panel;
    this.row = row;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.keyCode == SWT.CR)
      panel.applyFilterText(row);
  }
}
