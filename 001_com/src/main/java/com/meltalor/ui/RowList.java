/*
 * A read-only list view: on each get it builds a Row over the item at that position of the table's
 * items, taking column text from the ColumnSource. Adding or setting through it throws
 * UnsupportedOperationException, as AbstractList does by default.
 */
package com.meltalor.ui;

import java.util.AbstractList;

/**
 * The rows of a ReportTable over its current items; reads through, so replaced items show at once.
 */
final class RowList extends AbstractList {
    final ReportTable table;
    final ColumnSource source;

    RowList(ReportTable table, ColumnSource source) {
        this.table = table;
        this.source = source;
    }

    @Override
    public Object get(int index) {
        // The item is captured when get is called, so a Row obtained earlier keeps its item even
        // if the table's list changes later.
        final Object item = table.items.get(index);
        return new Row() {
            public Object getItem() {
                return item;
            }

            public String columnText(int column) {
                return source.columnText(item, column);
            }
        };
    }

    @Override
    public int size() {
        return table.items.size();
    }
}
