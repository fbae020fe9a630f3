/*
 * Passes each report sent as a preview event to the print selection model, which switches to it
 * unless it is already selected.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.util.StateListener;

class PrintSelectionChangeListener implements StateListener {

  final PrintSelectionModel model;

  PrintSelectionChangeListener(PrintSelectionModel model) {
    this.model=model;
  }

  public void applySelection(BaseStatementReport w) {
    this.model.updateSelection(w);
  }

  @Override
  public void stateChanged(Object value) {
    applySelection((BaseStatementReport)value);
  }

}
