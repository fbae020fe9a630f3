/*
 * Holds a fixed catalogue of columns and a replaceable list of shown ones. Both are private copies
 * handed out only as read-only views. As a List the object reflects the shown columns, and
 * setVisibleColumns swaps that list and then fires the change source so observers re-read it.
 */
package com.meltalor.h.keys;

import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The columns a list offers and, in order, those it shows. As a list it holds the shown columns.
 */
public class ColumnList extends AbstractList {
    private final List allColumns;
    private List visibleColumns;
    private final ListenerList changes = new ListenerList();

    /**
     * The first visibleCount columns are shown.
     */
    public ColumnList(List allColumns, int visibleCount) {
        // subList throws IndexOutOfBoundsException when visibleCount is negative or larger than
        // the catalogue, for example 5 of 4 columns.
        this(allColumns, allColumns.subList(0, visibleCount));
    }

    public ColumnList(List allColumns, List visibleColumns) {
        Validate.notNull(allColumns);
        // Assigned before setColumns runs, because setColumns checks against allColumns.
        this.allColumns = Collections.unmodifiableList(new ArrayList(allColumns));
        setColumns(visibleColumns);
    }

    private void setColumns(List columns) {
        // Every shown column must be one the list offers.
        Validate.isTrue(allColumns.containsAll(columns));
        // Copying keeps later changes to the caller's list out of this one; order and duplicates
        // are kept as given.
        visibleColumns = Collections.unmodifiableList(new ArrayList(columns));
    }

    public List getAllColumns() {
        return allColumns;
    }

    public List getVisibleColumns() {
        return visibleColumns;
    }

    public List getColumns() {
        return visibleColumns;
    }

    public void setVisibleColumns(List columns) {
        setColumns(columns);
        // Fires only after the new list has passed validation, so a rejected list leaves the old
        // one in place and sends no event.
        changes.fire();
    }

    public ChangeSource getChanges() {
        return changes;
    }

    @Override
    public Object get(int index) {
        // get and size read the current field on every call, so the list view follows each
        // replacement.
        return visibleColumns.get(index);
    }

    @Override
    public int size() {
        return visibleColumns.size();
    }
}
