/*
 * Resize listener, added by LayoutPersistence.autoSaveColumn, that stores the column width as a
 * decimal string in the client settings store under the key it was given.
 */
package com.meltalor.swt.ui;

import com.meltalor.settings.ClientSettings;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Saves the column's width under the key each time the user resizes it. GTK itself widens the
 * table's last column to fill the view and reports that as a resize, so the last column's width is
 * not saved.
 */
class ColumnWidthSaver extends ControlAdapter {
    final TableColumn column;
    final String key;

    ColumnWidthSaver(TableColumn column, String key) {
        this.column = column;
        this.key = key;
    }

    public void controlResized(ControlEvent e) {
        Table table = column.getParent();
        // The last column is looked up afresh on every resize, so if a column is added later, the
        // skip moves to the new last column.
        if (column == table.getColumn(table.getColumnCount() - 1)) {
            return;
        }
        ClientSettings.getStore().put(key, String.valueOf(column.getWidth()));
    }
}
