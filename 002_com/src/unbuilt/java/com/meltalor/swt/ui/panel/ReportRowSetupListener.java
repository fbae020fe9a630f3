/*
 * Fills rows of the virtual report table on SWT.SetData. It finds the item's index in the table
 * and takes the Row at the same index from the navigator's current report. It stores that Row as
 * the item data, which the paint and double-click listeners later read. Emphasized rows get the
 * pane's bold font, and each cell's text goes through formatCell.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.Row;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class ReportRowSetupListener implements Listener {

    final ReportsPane pane;

    ReportRowSetupListener(ReportsPane pane) {
        this.pane = pane;
    }

    public void handleEvent(Event ev) {
        PeriodReport report = pane.model.getCurrentReport();
        // No current report means there are no rows to fill. refresh sets the item count to zero
        // in that case.
        if (report == null) {
            return;
        }
        TableItem item = (TableItem) ev.item;
        int index = pane.reportTable.indexOf(item);
        Row row = report.getLines().get(index);
        item.setData(row);
        if (row.kind.emphasized) {
            item.setFont(pane.boldFont);
        }
        String[] texts = row.toStrings();
        for (int i = 0; i < texts.length; i++) {
            item.setText(i, pane.formatCell(row.depth, texts, i));
        }
    }
}
