/*
 * Turns header clicks on the contact table into sorting: each column selection reported by
 * ModelTableColumns goes, with its selection state, to the contact model's setSort.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.ContactColumn;
import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.keys.ColumnList;

import java.util.List;

import org.eclipse.swt.widgets.Table;

class ContactModelColumns extends ModelTableColumns {
  final ContactListPanel panel;

  ContactModelColumns(final ContactListPanel panel, final Table table, final String listName, final ColumnList model, final List defaultColumns) {
    super(table, listName, model, defaultColumns);
    this.panel = panel;
  }

  protected void applyColumnState(final ContactColumn column, final boolean selectionState) {
    this.panel.model.setSort(column, selectionState);
  }

  @Override
  protected void onColumnSelected(final ColumnDefinition column, final boolean selectionState) {
    // The cast requires every definition in this column list to be a ContactColumn.
    this.applyColumnState((ContactColumn) column, selectionState);
  }


}
