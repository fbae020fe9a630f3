/*
 * Passes any change from the request's context on to the print selection model as a plain change
 * event, dropping the value.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.hmrc.StateAdapter;

class PrintSelectionRefreshListener extends StateAdapter {

  final PrintSelectionModel model;

  PrintSelectionRefreshListener(PrintSelectionModel model) {
    this.model=model;
  }

  @Override
  public void onStateChanged(Object value) {
    model.changeEvents.notifyStateChanged();
  }

}
