/*
 * Handles the report tree. A plain selection tells the model which report is chosen. A default
 * selection, such as a double-click or Enter, on a report runs the model's EDIT action if that
 * action is enabled. Category rows carry no item data, so they resolve to no report and both
 * handlers ignore them.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.Report;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TreeItem;

class ReportTreeListener implements SelectionListener {
   final ReportsPanel panel;

   ReportTreeListener(ReportsPanel reportsPanel) {
      this.panel = reportsPanel;
   }

   @Override
   public void widgetSelected(SelectionEvent e) {
      final Report report = getSelectedReport();

      if (report == null) {
         return;
      }

      // On Mac under Java 1.x, post a synthetic left mouse-up event
      if (SwtHackUtils.isMac && System.getProperty("java.specification.version", "").startsWith("1.")) {
         final Event click = new Event();
         click.type = SWT.MouseUp;
         click.button = 1;
         panel.container.getDisplay().post(click);
      }

      panel.model.selectReport(report);
   }

   private Report getSelectedReport() {
      TreeItem[] selected = this.panel.reportTree.getSelection();

      if (selected.length == 0) {
         return null;
      }

      // Only the first selected item counts; the tree is created with SWT.SINGLE, so there is at
      // most one.
      return (Report) selected[0].getData();
   }

   @Override
   public void widgetDefaultSelected(SelectionEvent e) {
      Report report = getSelectedReport();
      if (report == null) {
         return;
      }

      BaseAction action = panel.model.getActions().get(MenuAction.EDIT);
      if (action.isEnabled()) {
         action.perform();
      }
   }
}
