/*
 * Passes any change from the request's context on to the dialog model as a plain change event,
 * dropping the value.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.hmrc.StateAdapter;

class PrintParamsRefreshListener extends StateAdapter {

  final PrintParamsDialogModel dialogModel;

  PrintParamsRefreshListener(PrintParamsDialogModel m) {
    this.dialogModel=m;
  }

  @Override
  public void onStateChanged(Object value) {
    dialogModel.changeEvents.notifyStateChanged();
  }

}
