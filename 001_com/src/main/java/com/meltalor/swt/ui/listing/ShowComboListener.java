/*
 * Sets the model's transaction filter to the entry of getAllowedFilters at the Show combo's
 * selected index. This is right only while the combo items follow that list's order. An index of
 * -1 sets nothing.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.TransactionFilter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows the kind of transactions chosen in the Show combo.
 */
class ShowComboListener extends SelectionAdapter {
  final FilterPanel panel;

  ShowComboListener(FilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    int index = panel.showCombo.getSelectionIndex();
    if (index != -1)
      panel.viewModel.setTransactionFilter((TransactionFilter) panel.viewModel.getAllowedFilters().get(index));
  }
}
