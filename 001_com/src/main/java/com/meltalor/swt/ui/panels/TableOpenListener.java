/*
 * Opens a drill-down from the reports panel's table when a row is default-selected, using the
 * first selected item's ReportRow data.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.business.report.ReportRow;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

class TableOpenListener extends SelectionAdapter {
   final Table table;
   final ReportsPanel panel;

   TableOpenListener(ReportsPanel reportsPanel, Table swtTable) {
      this.panel = reportsPanel;
      this.table = swtTable;
   }

   @Override
   public void widgetDefaultSelected(SelectionEvent e) {
      TableItem[] selected = table.getSelection();
      if (selected.length == 0) {
         return;
      }

      ReportRow row = (ReportRow) selected[0].getData();
      // The model decides which rows open; any row it rejects is ignored.
      if (panel.model.canOpen(row)) {
         panel.model.openDrillDown(row);
      }
   }
}
