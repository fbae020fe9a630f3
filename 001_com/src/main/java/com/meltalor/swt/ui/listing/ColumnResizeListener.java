package com.meltalor.swt.ui.listing;

import com.meltalor.swt.columns.ColumnResizeHandler;
import com.meltalor.swt.ui.SwtUiUtils;

class ColumnResizeListener implements ColumnResizeHandler {
  final TransactionTable owner;

  ColumnResizeListener(TransactionTable transactionTable) {
    this.owner = transactionTable;
  }

  @Override
  public void onRowMoved(int fromIndex, int toIndex) {
    // The move is queued on the table's display, so it runs only after the current event
    // has finished.
    SwtUiUtils.runAsync(owner.getTable(), new ColumnResizeTask(this, fromIndex, toIndex));
  }
}
