/*
 * Callback that SortColumnSelectionListener calls with a column index and direction.
 */
package com.meltalor.swt.ui;

/**
 * Sorts a table's rows when the user clicks a column header.
 */
public interface TableSortHandler {
    /**
     * index is the column's position as given to the listener; ascending true means SWT.UP is
     * shown.
     */
    void onColumnSort(int index, boolean ascending);
}
