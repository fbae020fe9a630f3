/*
 * Turns a state-change notification into a data table refresh; stateChanged casts the state to
 * Document, so another non-null type throws ClassCastException.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.business.Document;
import com.meltalor.util.StateListener;

class TransactionRefreshListener implements StateListener {
  final DataTable panel;

  TransactionRefreshListener(DataTable transactionPanel) {
    this.panel = transactionPanel;
  }

  public void onTransactionChanged(Document document) {
    panel.refresh();
  }

  @Override
  public void stateChanged(Object state) {
    onTransactionChanged((Document) state);
  }

}
