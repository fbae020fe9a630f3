/*
 * Fills one virtual table item on SetData. It finds the row by the item's index in the model,
 * stores the ReportRow on the item for the painting listeners, sets the bold font for bold row
 * types, and puts each formatted string into its column.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.report.ReportRow;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/** Handles SetData event. */
class ItemDataListener implements Listener {

    final DataTable owner;

    ItemDataListener(DataTable owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event e) {
        if (owner.model == null) return;
        final TableItem item = (TableItem) e.item;
        final int rowIx = owner.table.indexOf(item);

        final ReportRow row = (ReportRow) owner.model.getRows().get(rowIx);
        item.setData(row);

        // Set data
        if (row.rowType.bold) item.setFont(owner.boldFont);
        String[] strData = row.toStrings();
        for (int j = 0; j < strData.length; j++) {
            item.setText(j, DataTable.cellText(row.indent, strData, j));
        }
    }
}
