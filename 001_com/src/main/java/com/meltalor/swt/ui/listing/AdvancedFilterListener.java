/*
 * Copies the Advanced Filter check box's state into the model's include-detail flag. The panel's
 * FilterRows read that flag again when they refresh.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows or hides the criterion rows as the Advanced Filter box is ticked.
 */
class AdvancedFilterListener extends SelectionAdapter {
  final FilterPanel panel;

  AdvancedFilterListener(FilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    panel.viewModel.setIncludeDetail(panel.advancedFilterButton.getSelection());
  }
}
