/*
 * Handles the Connect button on HmrcConnectPanel by calling refresh on the VatReturnsPage model;
 * the panel listens to that model's changes and rebuilds its body from them.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.h.home.VatReturnsPage;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectButtonListener extends SelectionAdapter {

  final VatReturnsPage model;
  final HmrcConnectPanel panel;

  ConnectButtonListener(final HmrcConnectPanel panel, final VatReturnsPage model) {
    this.panel = panel;
    this.model = model;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    this.model.refresh();
  }


}
