/*
 * Fills each virtual result-table item on demand from a RowMessage list, setting its display text
 * and an OK or error icon by the row's severity.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.importer.RowMessage;
import com.meltalor.business.importer.Severity;

import java.util.List;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class ResultItemListener implements Listener {
    final List rows;
    final ImportDialog dialog;

    ResultItemListener(ImportDialog dialog, List rows) {
        this.dialog = dialog;
        this.rows = rows;
    }

    @Override
    public void handleEvent(Event event) {
        TableItem item = (TableItem) event.item;
        // The item's position in the table is the index into rows, since showResults set the item
        // count to the list size.
        int index = dialog.resultTable.indexOf(item);
        // might be using the raw rows or the errors depending on
        // the status of the import
        RowMessage row = (RowMessage) rows.get(index);
        item.setText(row.getDisplayText());
        // Any severity other than OK gets the error icon.
        item.setImage(row.severity == Severity.OK ? dialog.okImage
                                                   : dialog.errorImage);
    }
}
