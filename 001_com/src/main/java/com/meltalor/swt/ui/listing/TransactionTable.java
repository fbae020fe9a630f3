/*
 * Wraps a virtual SWT table in a JFace viewer to show a balance list's rows, with six column
 * objects and lazily supplied items. Whether the model is editable decides much of the setup. An
 * editable model gets single selection with check boxes, a SetData handler, row dragging and, when
 * SwtHackUtils.isAtLeastVista is false, custom erase painting; otherwise the table allows multiple
 * selection without checks. refresh re-reads the row count, selection, amount headers and sort
 * state from the model and clears all items so they are fetched again; the model's change notifier
 * triggers it through RefreshListener.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.columns.ColumnResizer;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.transactions.BalanceList;
import com.meltalor.ui.transactions.TransactionRow2;
import com.meltalor.util.TableSelections;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TransactionTable {

  final Color bronzeColor, creamColor;
  final TableViewer tableViewer;
  final BalanceList model;

  public TransactionTable(Composite container, BalanceList model) {
    this.model = model;

    Table table = new Table(container, tableStyle(model.isEditable()));
    table.setHeaderVisible(true);
    // The colours are created on the table's display and released by DisposeColorsListener when
    // the table is disposed; balanceColor is held only by that listener and the balance column.
    bronzeColor = new Color(table.getDisplay(), 177, 143, 67);
    creamColor = new Color(table.getDisplay(), 255, 216, 127);
    Color balanceColor = new Color(table.getDisplay(), 2, 2, 128);
    table.addDisposeListener(new DisposeColorsListener(this, balanceColor));

    tableViewer = new TableViewer(table);

    SwtHackUtils.setDefaultTableStyle(table);
    table.setFont(Fonts.tableFont());
    if (model.isEditable()) {
      table.addListener(SWT.SetData, new SetDataListener(this));
      if (!SwtHackUtils.isAtLeastVista)
        addCustomDrawListener(table);
    }

    // Column order matters: refresh addresses the amount headers as indices 3 and 4, so inserting
    // a column before them would shift those indices.
    new ItemColumn(this, SWT.LEFT, "ID", 80);
    new DateColumn(this, SWT.LEFT, "Date", 100);
    new MemoColumn(this, SWT.LEFT, "Memo", 190);
    new FirstAmountColumn(this, SWT.RIGHT, "", 90);
    new SecondAmountColumn(this, SWT.RIGHT, "", 90);
    new BalanceColumn(this, SWT.RIGHT, model.isEditable() ? "Bank Balance" : "Balance", 100, model, balanceColor);
    tableViewer.setContentProvider(createContentProvider());

    model.getChangeNotifier().addListener(new RefreshListener(this));

    if (SwtHackUtils.isMac)
      table.addKeyListener(new MacKeyListener(this));

    table.addSelectionListener(new TableSelectionListener(this));

    TableColumn[] columns = table.getColumns();
    for (TableColumn column : columns)
      column.setMoveable(true);

    if (SwtHackUtils.isMac)
      addMoveListener(table);

    if (model.isEditable())
      enableRowDragging(table);

    // Column sort listener
    SwtUiUtils.addSortListeners(table, new ColumnSortListener(this, model));

    // A virtual table has no items until this first refresh sets the item count from the model.
    refresh();
  }

  private void addMoveListener(final Table table) {
    table.addListener(SWT.MouseDown, new MouseDownListener(this, table));
  }

  private int tableStyle(boolean selectable) {
    if (selectable) {
      // Editable tables allow one selected row and show check boxes; SWT.VIRTUAL makes rows be
      // filled only when they are needed.
      return SWT.VIRTUAL | SWT.SINGLE | SWT.CHECK | SWT.FULL_SELECTION;
    } else {
      return SWT.VIRTUAL | SWT.MULTI | SWT.FULL_SELECTION;
    }
  }

  private void addCustomDrawListener(Table table) {
    table.addListener(SWT.EraseItem, new CustomDrawListener(this));
  }

  private void enableRowDragging(final Table table) {
    new ColumnResizer(table).addHandler(new ColumnResizeListener(this));
  }

  final void refresh() {
    // The item count is set first and then clearAll runs, so each visible item is requested again
    // with current data; the selection is restored from the model afterwards.
    tableViewer.setItemCount(model.getRows().size());
    Table table = getTable();
    table.clearAll();
    table.setSelection(TableSelections.toIndices(model.getSelection()));
    table.getColumn(3).setText(model.getSecondaryLabel());
    table.getColumn(4).setText(model.getTertiaryLabel());
    // getSortColumn is used as a table column index, so it must be a valid index into the columns
    // created above.
    table.setSortColumn(table.getColumn(model.getSortColumn()));
    table.setSortDirection((model.isSortAscending()) ? SWT.UP : SWT.DOWN);
  }

  protected void toggleSelectedRow() {
    int index = getTable().getSelectionIndex();
    // An index of -1 means no row is selected, and then nothing is toggled.
    if (index != -1) {
      toggleRow(index);
    }
  }

  void handleSelectionEvent(SelectionEvent e) {
    // A click on a check box toggles that row; any other selection event copies the table's
    // selected indices into the model.
    if (e.detail == SWT.CHECK)
      toggleRow(getTable().indexOf((TableItem) e.item));
    else
      model.setSelection(TableSelections.fromIndices(getTable().getSelectionIndices()));
  }

  private void toggleRow(int i) {
    if (model.isEditable()) {
      TransactionRow2 row = model.getRows().get(i);
      // The item is cleared before the model toggles, so SWT requests its data again and the check
      // box is redrawn from the new state.
      getTable().clear(i);
      model.toggleChecked(row);
    }
  }

  private ILazyContentProvider createContentProvider() {
    return new LazyContentProvider(this);
  }

  public Table getTable() {
    return tableViewer.getTable();
  }

  void showChecked(Event event) {
    TableItem item = (TableItem) event.item;
    int index = getTable().indexOf(item);
    TransactionRow2 row = model.getRows().get(index);
    // The check mark shows model.isSelectable for the row rather than a state stored on the item.
    item.setChecked(model.isSelectable(row));
  }

  void selectRange(int index) {
    TransactionRow2 row = model.getRows().get(index);
    model.selectRange(row);
  }

}
