/*
 * Keeps a ReportTable model in step with selection in its SWT table and runs panel actions on
 * default selection. The index equal to the row count counts as the extra load-more row.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.MenuAction;
import com.meltalor.ui.ReportTable;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.BasePanel;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;

final class TableSelectionListener implements SelectionListener {
   final Table swtTable;
   final ReportTable tableModel;
   final BasePanel parentModel;

   TableSelectionListener(Table swtTable, ReportTable tableModel, final BasePanel parentModel) {
      this.swtTable = swtTable;
      this.tableModel = tableModel;
      this.parentModel = parentModel;
   }

   @Override
   public void widgetSelected(SelectionEvent e) {
      // Selecting the load-more row leaves the model's selection unchanged; with 20 rows, index 20
      // is that row.
      if (swtTable.getSelectionIndex() == tableModel.getRows().size()) {
         return;
      } else {
         tableModel.setSelectedIndex(swtTable.getSelectionIndex());
      }
   }

   @Override
   public void widgetDefaultSelected(SelectionEvent e) {
      int index = swtTable.getSelectionIndex();
      // Default selection on the load-more row runs LOAD_MORE, and on any other row runs EDIT; a
      // missing or disabled action does nothing.
      MenuAction action = index == tableModel.getRows().size() ? MenuAction.LOAD_MORE : MenuAction.EDIT;
      BaseAction loadAction = parentModel.getActions().get(action);
      if (loadAction != null && loadAction.isEnabled()) {
         loadAction.perform();
      }
   }
}
