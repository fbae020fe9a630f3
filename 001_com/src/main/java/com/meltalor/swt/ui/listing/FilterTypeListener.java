/*
 * Writes the criterion type chosen in a row's combo to the model, at that row's position.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.FilterType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sets the criterion type chosen in a row's type combo.
 */
class FilterTypeListener extends SelectionAdapter {
  final FilterPanel panel;
  final FilterRow row;

  FilterTypeListener(FilterPanel panel, FilterRow row) {
    this.panel = panel;
    this.row = row;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    int index = row.typeCombo.getSelectionIndex();
    // The combo items follow getAllowedCriteria, so the selection index picks the same entry in
    // that list. An index of -1 means nothing is selected, and nothing is set.
    if (index != -1)
      panel.viewModel.setCriterion((FilterType) panel.viewModel.getAllowedCriteria().get(index), row.position);
  }
}
