/*
 * Turns a click on one table column header into a sort request on the owning ModelTableColumns.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.h.keys.ColumnDefinition;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A header click sorts by the column: ascending first, and the other way round on each further
 * click.
 */
class ColumnSelectionListener extends SelectionAdapter {
  final ModelTableColumns columns;
  final TableColumn tableColumn;
  final ColumnDefinition column;

  ColumnSelectionListener(final ModelTableColumns columns, final TableColumn tableColumn, final ColumnDefinition column) {
    this.columns = columns;
    this.tableColumn = tableColumn;
    this.column = column;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    // If the table is sorted by another column, or by this one in the down direction, the result
    // is ascending. If it is sorted by this one with SWT.UP, the result is descending. This
    // listener only reads the table's sort column and direction and never sets them.
    boolean ascending = this.columns.table.getSortColumn() != this.tableColumn || this.columns.table.getSortDirection() != SWT.UP;
    this.columns.onColumnSelected(this.column, ascending);
  }
}
