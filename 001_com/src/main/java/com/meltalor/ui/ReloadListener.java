package com.meltalor.ui;

import com.meltalor.util.StateListener;

/**
 * Tells the table's listeners that its rows changed.
 */
final class ReloadListener implements StateListener {
    final ReportTable table;

    ReloadListener(ReportTable table) {
        this.table = table;
    }

    @Override
    public void stateChanged(Object source) {
        table.fireChanged();
    }
}
