/*
 * Receives header-sort requests from the table and applies them to the balance list only when the
 * list says it can be sorted by that column. For any other column it shows an error dialog saying
 * that date order is needed for the running balance.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.TableSortHandler;
import com.meltalor.ui.transactions.BalanceList;
import com.meltalor.ui.transactions.Column;

class ColumnSortListener implements TableSortHandler {
  final TransactionTable table;
  final BalanceList model;

  ColumnSortListener(TransactionTable bankTransactionTable, BalanceList model) {
    this.table = bankTransactionTable;
    this.model = model;
  }

  @Override
  public void onColumnSort(int index, boolean ascending) {
    Column column = (Column) model.getColumns().get(index);
    if (model.isSortedBy(column)) {
      model.setColumn(column, ascending);
    } else {
      SwtUiUtils.showErrorMessage(table.getTable().getShell(), "Cannot Sort", "Cannot sort by column '"
          + column.getName()
          + "'.  This table must be sorted by date in order to keep the running balance consistent.");
    }
  }

}
