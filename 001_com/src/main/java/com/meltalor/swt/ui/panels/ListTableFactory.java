/*
 * Builds a virtual, multi-select SWT table for a BasePanel's ReportTable model. Columns come from
 * the model's column list, and rows are filled lazily by the SetData listener. One shared sync
 * routine resets the item count, the selection and the cached items whenever the model reports row
 * changes. When the panel can load more, one extra row after the data rows shows the load-more
 * action. TableSelectionListener and a context menu holding the EDIT action send user input back
 * to the panel.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.ReportTable;
import com.meltalor.ui.Row;
import com.meltalor.ui.TypedValue;
import com.meltalor.h.home.BasePanel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ListTableFactory {
   public static void populateTable(Composite parentControl, final BasePanel parentModel,
         final ReportTable tableModel) {
      final Table table = new Table(parentControl, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
      SwtHackUtils.packTableToShowFirstRow(table);
      table.setHeaderVisible(true);
      table.setLinesVisible(false);

      Point dpi = table.getDisplay().getDPI();
      for (TypedValue column : tableModel.getColumns()) {
         // Columns of kind 1 are left-aligned and all others right-aligned; each width is the
         // column's value scaled by the display's DPI.
         int style = column.getKind() == 1 ? SWT.LEFT : SWT.RIGHT;
         SwtUiUtils.addColumn(table, style, column.getLabel(), SwtUiUtils.scaleX(dpi, column.getValue()));
      }

      // Column widths are saved under the panel title plus "ListTable", so a panel titled "Sales"
      // uses the key "SalesListTable".
      LayoutPersistence.autoSaveTableColumns(table, parentModel.title + "ListTable");

      table.setSortColumn(table.getColumn(0));
      table.setSortDirection(SWT.DOWN);

      table.addListener(SWT.SetData, event -> {
         TableItem item = (TableItem) event.item;
         int index = table.indexOf(item);
         // The row after the last data row is the "load more" entry
         if (index == tableModel.getRows().size() && parentModel.canLoadMore()) {
            ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(IconFile.LOAD_MORE);
            item.setImage(JFaceResources.getResources(table.getDisplay()).createImageWithDefault(descriptor));
            item.setText(0, parentModel.getActions().get(MenuAction.LOAD_MORE).getName());
         } else {
            Row row = tableModel.getRows().get(index);
            ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(parentModel.descriptor);
            item.setImage(JFaceResources.getResources(table.getDisplay()).createImageWithDefault(descriptor));
            for (int i = 0; i < tableModel.getColumns().size(); i++) {
               item.setText(i, row.columnText(i));
            }
         }
      });

      Runnable tableSync = () -> {
         // The model outlives the table when its window closes with the file still open.
         if (table.isDisposed()) return;
         // With 50 rows and more to load, the count is 51 and index 50 becomes the load-more row;
         // clearAll then makes SetData refill the items from the current model.
         table.setItemCount(tableModel.getRows().size() + (parentModel.canLoadMore() ? 1 : 0));
         table.setSelection(tableModel.getSelectedIndexValue());
         table.clearAll();
      };

      tableModel.getRowChanges().addListener(event -> tableSync.run());

      table.addSelectionListener(new TableSelectionListener(table, tableModel, parentModel));

      Menu tableMenu = new Menu(table);
      SwtUiUtils.addMenuItem(tableMenu, null, parentModel.getActions().get(MenuAction.EDIT));
      table.setMenu(tableMenu);

      table.setFont(Fonts.getDefaultFont());

      SwtHackUtils.setDefaultTableStyle(table);

      // Runs once after all listeners and styling are in place, so the table starts with the
      // model's current rows and selection.
      tableSync.run();
   }
}
