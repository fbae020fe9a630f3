/*
 * Callback for a background fetch of a submitted VAT return. The loaded result map and the
 * obligation's period go into a VatReturnDetails dialog. That dialog is shown through the window's
 * dialog registry, with a context built for the panel's settings.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.obligation.Obligation;
import com.meltalor.ui.AsyncCallback;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.dialog.VatReturnDetails;

import java.util.Map;

class VatReturnDetailsCallback extends AsyncCallback {
  final Obligation selectedReturn;

  VatReturnDetailsCallback(ViewVatReturnAction action, Obligation obligation) {
    super();
    parent = action;
    selectedReturn = obligation;
  }

  public void onDetailsLoaded(Map map) {
    DialogContext context = parent.panel.parent.dialogContextFor(parent.panel.session, VatReturnDetails.class);
    VatReturnDetails details = new VatReturnDetails(context, map, selectedReturn.period);
    parent.panel.parent.dialogs.get(VatReturnDetails.class).accept(details);
  }

  final ViewVatReturnAction parent;

  @Override
  public void onDetailsLoaded(Object result) {
    // This generic override casts the result to Map; any other type throws ClassCastException.
    onDetailsLoaded((Map) result);
  }
}
