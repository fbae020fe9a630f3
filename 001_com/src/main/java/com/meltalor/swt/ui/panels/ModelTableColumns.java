/*
 * Binds SWT table columns to a column list. The constructor restores persisted visible columns and
 * subscribes a ModelChangeListener that saves later changes. refreshColumns then reconciles the
 * table's columns with the list by position. Each created column is tagged with its definition,
 * auto-saved and given a ColumnSelectionListener, and subclasses answer column selections through
 * onColumnSelected.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.keys.ColumnList;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Keeps the columns of a table in step with a column list and persists their layout.
 */
public abstract class ModelTableColumns {

  /**
   * Data key under which each table column stores its ColumnDefinition, read back by updateColumn.
   */
  private static String columnDataKey = "MODEL_COLUMN";

  Table table;
  private String modelName;
  ColumnList model;

  public ModelTableColumns(final Table table, final String modelName, final ColumnList model, final List defaultColumns) {
    Validate.notNull(table);
    Validate.notNull(modelName);
    Validate.notNull(model);

    this.model = model;
    this.modelName = modelName;
    this.table = table;

    // A null result leaves the list's visible columns as they are.
    List columns = LayoutPersistence.loadVisibleColumns(modelName, defaultColumns);

    if(columns != null) {
      this.model.setVisibleColumns(columns);
    }

    // Added after the restore, so loading the saved layout does not trigger a save.
    this.model.getChanges().addListener(new ModelChangeListener(this, modelName));

  }

  public void refreshColumns() {

    int columnCount = this.model.getColumns().size();

    // Reconciles by position. E.g. list [A, B, C] against table columns [A, X, C, D]: A and C are
    // kept, X is replaced by B at index 1, and D is disposed by the loop below.
    for(int i = 0; i < columnCount; i++) {
      final ColumnDefinition column = (ColumnDefinition) this.model.getColumns().get(i);

      if(i < this.table.getColumnCount()) {
        updateColumn(i, column);
      }
      else {
        createColumn(i, column);
      }
    }

    // Drop table columns the model no longer has
    while(this.table.getColumnCount() > columnCount) {
      // Always removes at index columnCount, because each dispose shifts the following columns
      // left.
      TableColumn ref = this.table.getColumn(columnCount);
      ref.dispose();
    }
  }

  private void updateColumn(final int index, final ColumnDefinition column) {

    final TableColumn tableColumn = this.table.getColumn(index);
    Object previous = tableColumn.getData(columnDataKey);

    // Recreate the column when another definition now sits at this index
    if(previous != column) {
      // Definitions are compared by identity, so an equal but distinct definition still rebuilds
      // the column.
      tableColumn.dispose();
      createColumn(index, column);
    }
  }


  private void createColumn(final int i, final ColumnDefinition column) {

    // Inserted at index i, so a column created during reconciliation keeps the table order aligned
    // with the list.
    final TableColumn tableColumn = new TableColumn(this.table, column.rightAligned ? SWT.RIGHT : SWT.LEFT, i);

    tableColumn.setData(columnDataKey, column);
    tableColumn.setText(column.label);
    // The definition's width is scaled for the display's DPI.
    tableColumn.setWidth(SwtUiUtils.scaleX(this.table.getDisplay().getDPI(), column.width));
    LayoutPersistence.autoSaveColumn(this.modelName, tableColumn);

    tableColumn.addSelectionListener(new ColumnSelectionListener(this, tableColumn, column));
  }

  /**
   * Hook for a column header selection; ContactModelColumns turns it into a sort.
   */
  protected abstract void onColumnSelected(final ColumnDefinition column, final boolean selectionState);


}
