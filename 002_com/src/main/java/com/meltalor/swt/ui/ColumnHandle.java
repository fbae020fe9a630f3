/*
 * Lets callers treat table and tree columns alike through one abstract type for width, header
 * text, move and resize listeners, and the column widget itself.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;

abstract class ColumnHandle {

    public abstract int getWidth();
    
    public abstract void setWidth(int width);
    
    public abstract void addControlListener(ControlListener listener);
    
    /**
     * Returns the wrapped column widget.
     */
    public abstract Widget getWidget();
    
    public abstract String getText();
    
    /**
     * The overload is picked at compile time from the argument's type, and each call builds a new
     * wrapper, even for a column already wrapped.
     */
    public static ColumnHandle wrap(TableColumn col) {
        return new TableColumnHandle(col);
    }
    
    public static ColumnHandle wrap(TreeColumn col) {
        return new TreeColumnHandle(col);
    }
}
