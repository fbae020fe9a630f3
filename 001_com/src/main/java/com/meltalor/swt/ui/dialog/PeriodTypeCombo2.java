/*
 * A selection combo over the editor's history list that makes the owning report options dialog
 * refresh each time the selected entry changes.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Composite;
import com.meltalor.allocation.SelectableList;

class PeriodTypeCombo2 extends SelectionCombo {
  final ReportOptionsDialog4 owner;

  PeriodTypeCombo2(ReportOptionsDialog4 owner, Composite parent, SelectableList history) {
    super(parent, history);
    this.owner = owner;
  }

  @Override
  protected void onSelectionChanged() {
    owner.refresh();
  }

}
