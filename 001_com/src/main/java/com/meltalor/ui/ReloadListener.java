/*
 * Makes the table fire its change event whenever the watched state changes, on the executor
 * StateChangeListener chose; the argument is ignored.
 */
package com.meltalor.ui;

/**
 * Tells the table's listeners that its rows changed.
 */
final class ReloadListener extends StateChangeListener {
    final ReportTable table;

    ReloadListener(ReportTable table) {
        this.table = table;
    }

    @Override
    protected void handleStateChange(Object source) {
        table.fireChanged();
    }
}
