/*
 * Adapts a TableColumn to ColumnHandle by passing each call straight to the wrapped column, with
 * no state or checks of its own.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;

final class TableColumnHandle extends ColumnHandle {

    final TableColumn column;

    /**
     * The column is stored as given, so a null column only fails later, on the first method called
     * through this handle.
     */
    TableColumnHandle(TableColumn col) {
        this.column = col;
    }

    @Override
    public void addControlListener(ControlListener listener) {
        column.addControlListener(listener);
    }

    @Override
    public int getWidth() {
        return column.getWidth();
    }

    @Override
    public void setWidth(int width) {
        column.setWidth(width);
    }

    @Override
    public Widget getWidget() {
        return column;
    }

    @Override
    public String getText() {
        return column.getText();
    }
}
