/*
 * Drills into a report row on a default selection, such as a double click, but only when the
 * navigator reports that row as selected.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.business.report.Row;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

class RowDoubleClickListener extends SelectionAdapter {

    final ReportsPane pane;

    RowDoubleClickListener(ReportsPane pane) {
        this.pane = pane;
    }

    public void widgetDefaultSelected(SelectionEvent ev) {
        TableItem[] items = pane.reportTable.getSelection();
        // A default selection may arrive with nothing selected; it is ignored.
        if (items.length == 0) {
            return;
        }
        Row row = (Row) items[0].getData();
        if (pane.model.isSelected(row)) {
            pane.model.drillDown(row);
        }
    }
}
