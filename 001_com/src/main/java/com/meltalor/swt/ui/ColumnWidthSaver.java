package com.meltalor.swt.ui;

import com.meltalor.settings.ClientSettings;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Saves the column's width under the key each time the user resizes it.
 */
class ColumnWidthSaver extends ControlAdapter {
    final TableColumn column;
    final String key;

    ColumnWidthSaver(TableColumn column, String key) {
        this.column = column;
        this.key = key;
    }

    public void controlResized(ControlEvent e) {
        ClientSettings.getStore().put(key, String.valueOf(column.getWidth()));
    }
}
