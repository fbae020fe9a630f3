/*
 * Switches the VatReturnsPage model out of ITSA mode when the VAT Returns radio button on
 * HmrcConnectPanel fires a selection event.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.h.home.VatReturnsPage;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VatReturnSelectListener extends SelectionAdapter {

  final VatReturnsPage model;
  final HmrcConnectPanel panel;

  VatReturnSelectListener(final HmrcConnectPanel panel, final VatReturnsPage model) {
    this.panel = panel;
    this.model = model;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    this.model.setItsaMode(false);
  }

}
