/*
 * Serves rows and fixed column headings to a table view and tracks one selected row, telling
 * listeners when the rows or the selection change. forLedgerEntries and forPeriods wrap a list of
 * business items together with a lambda that formats one cell from a row item and a column index.
 * createFor instead uses a live SourceList over the workspace's events and registers a
 * ReloadListener with those events. The selected index stays between -1 and the row count minus
 * one, and -1 means no selection.
 */
package com.meltalor.ui;

import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A table model with a selected row.
 */
public final class ReportTable {

    /**
     * Column sets are unmodifiable shared lists, and each cell lambda below handles exactly the
     * indexes from 0 up to its column set's size minus one.
     */
    private static final List dateColumns = Collections.unmodifiableList(Arrays.asList(
            new TypedValue[] { new TypedValue(1, "Date", 270), new TypedValue(1, "User Name", 110),
                    new TypedValue(1, "Action", 210) }));

    private static final List periodColumns = Collections.unmodifiableList(Arrays.asList(
            new TypedValue[] { new TypedValue(1, "Period", 190), new TypedValue(1, "Status", 120),
                    new TypedValue(1, "Due Date", 120),
                    new TypedValue(1, "Received", 120) }));

    private static final List dueColumns = Collections.unmodifiableList(Arrays.asList(
            new TypedValue[] { new TypedValue(1, "Period", 190), new TypedValue(1, "Status", 120),
                    new TypedValue(1, "Due Date", 120) }));

    public static ReportTable forLedgerEntries(List items) {
        // Cell text is the period date for column 0, the status label for column 1 and the due
        // date for column 2. Any other index throws IllegalArgumentException. Every row item has
        // to be an ItsaObligation.
        return new ReportTable(items, dueColumns, (row, col) -> {
            final ItsaObligation item = (ItsaObligation) row;
            switch (col) {
            case 0:
                return Formats.formatDate(item.period);
            case 1:
                return item.getStatus().label;
            case 2:
                return Formats.formatDate(item.dueDate);
            default:
                throw new IllegalArgumentException("Unknown column: " + col);
            }
        });
    }

    public static ReportTable forPeriods(List items) {
        return new ReportTable(items, periodColumns, (row, col) -> {
            final VatReturn item = (VatReturn) row;
            switch (col) {
            case 0:
                return Formats.formatDate(item.period);
            case 1:
                return item.status.label;
            case 2:
                return Formats.formatDate(item.dueDate);
            case 3:
                // A null submitted date shows as "-".
                return item.submittedDate == null ? "-" : Formats.formatDate(item.submittedDate);
            default:
                throw new IllegalArgumentException("Unknown column: " + col);
            }
        });
    }

    public static final ReportTable createFor(Workspace workspace) {
        SourceList items = new SourceList(workspace);
        // This table's rows are the SourceList itself, and its items field stays null.
        ReportTable wrapper = new ReportTable(items, dateColumns);
        // The listener is registered only after construction, so the table is complete before any
        // event can reach it.
        ReloadListener listener = new ReloadListener(wrapper);
        workspace.getEvents().addListener(listener);
        return wrapper;
    }

    // ======================================================================
    private final ListenerList rowChanges = new ListenerList();
    private final ListenerList selectionChanges = new ListenerList();

    // ======================================================================
    private final List rows;
    private final List columns;
    List items;

    // ======================================================================
    private int selectedIndex;

    /**
     * The selection is cleared first, so selection listeners get null before row listeners run,
     * and row listeners never see an index past the end. For example, with row 4 selected and the
     * rows dropping from 5 to 3, 4 >= 3 and the selection resets to -1.
     */
    final void fireChanged() {
        // Clear the selection if it is now past the last row.
        if (selectedIndex >= getRows().size()) {
            setSelectedIndex(-1);
        }
        rowChanges.fire();
    }

    public void setItems(List items) {
        Validate.notNull(items);
        Validate.notNull(this.items);
        // Both the new list and the current items have to be non-null, so this throws
        // IllegalArgumentException on a table built by createFor, whose items are null.
        this.items = items;
        fireChanged();
    }

    // ======================================================================
    private ReportTable(List items, List columns, ColumnSource source) {
        // The rows come from a RowList built on this table and the cell source, not from the items
        // list directly.
        this.rows = new RowList(this, source);
        this.columns = columns;
        this.items = items;
        // The check runs after the assignment, so a null list still fails construction with
        // IllegalArgumentException.
        Validate.notNull(items);
        // Set directly, so no selection event fires during construction.
        this.selectedIndex = -1;
    }

    private ReportTable(List items, List columns) {
        this.rows = items;
        this.columns = columns;
        // Goes through the setter, so the selection listeners fire once with null. The value -1
        // passes both checks for any row count.
        setSelectedIndex(-1);
    }

    // ======================================================================
    public List<Row> getRows() {
        return rows;
    }

    public List<TypedValue> getColumns() {
        return columns;
    }

    // ======================================================================
    public void setSelectedIndex(int selectedIndex) {
        // Accepts values from -1 to size minus one, so with 3 rows the value 3 is rejected. The
        // event fires even when the index is unchanged.
        Validate.isTrue(selectedIndex < getRows().size());
        Validate.isTrue(selectedIndex >= -1);
        this.selectedIndex = selectedIndex;
        selectionChanges.fire(getSelectedValue());
    }

    // ======================================================================
    public ChangeSource getRowChanges() {
        return rowChanges;
    }

    public ChangeSource getSelectionChanges() {
        return selectionChanges;
    }

    // ======================================================================
    public Object getSelectedValue() {
        // Each row is cast to Row, and the value comes from the row's item, not from the items
        // list.
        return selectedIndex == -1 ? null : ((Row) rows.get(selectedIndex)).getItem();
    }

    // ======================================================================
    public int getSelectedIndexValue() {
        return selectedIndex;
    }

}
