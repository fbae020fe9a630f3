/*
 * Header click listener for one table column. It flips the table's sort indicator and then asks
 * the TableSortHandler to sort by the column's index, so the arrow and the data change together.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts by the clicked column: ascending first, and the other way round on each further click.
 */
class SortColumnSelectionListener extends SelectionAdapter {
    final TableSortHandler handler;
    final int index;
    final TableColumn column;
    final Table table;

    SortColumnSelectionListener(TableSortHandler handler, int index, TableColumn column, Table table) {
        this.handler = handler;
        this.index = index;
        this.column = column;
        this.table = table;
    }

    public void widgetSelected(SelectionEvent e) {
        // Ascending unless this column is already sorted upward: first click on column 2 gives UP,
        // a second gives DOWN, a third UP again, and clicking another column resets to UP.
        boolean ascending = table.getSortColumn() != column || table.getSortDirection() != SWT.UP;
        table.setSortColumn(column);
        table.setSortDirection(ascending ? SWT.UP : SWT.DOWN);
        // Called after the indicator is set, so the handler sees the table's new sort column and
        // direction.
        handler.onColumnSort(index, ascending);
    }
}
