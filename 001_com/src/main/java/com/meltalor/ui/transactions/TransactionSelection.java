/*
 * Keeps a transaction list's current view, selected row indices and sort column in step, and
 * notifies listeners whenever the selection is set. Selections are stored as Integer indices into
 * getAll. A change of criteria or sort rebuilds the view through the subclass's createView and
 * then reselects the previously selected document by its position in the new view. The constructor
 * creates the column state before building the first view, so createView can already read it.
 * Several public methods are alternative names that delegate to others.
 */
package com.meltalor.ui.transactions;

import com.meltalor.ui.AccountLookups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Non-GUI state of a transaction list: the current view, the selected rows and the sort column.
 */
public abstract class TransactionSelection {
   /**
    * After each setSelectedRows, listeners receive the selected document or null. The same object
    * is exposed as ChangeSource through both getChangeNotifier and getEvents.
    */
   private com.meltalor.util.ListenerList events = new com.meltalor.util.ListenerList();
   private AbstractTransactionList view;
   private final com.meltalor.business.history.Workspace store;
   /**
    * Holds Integer indices into getAll(), and an empty list means nothing is selected.
    * setSelectedRows replaces the whole list rather than changing it.
    */
   private List selectedRows = Collections.EMPTY_LIST;
   private ColumnState columnState;
   private final com.meltalor.h.keys.ColumnList columns;

   TransactionSelection(com.meltalor.business.history.Workspace store, com.meltalor.h.keys.ColumnList columns, Column defaultSort) {
      Validate.notNull(store);
      Validate.notNull(columns);

      this.store = store;
      this.columns = columns;

      // Apply sort column default value, and force a sort by that column.
      columnState = createColumnState(defaultSort, true);
      applyMode(TransactionCriteria.DEFAULT, null);
   }

   public com.meltalor.h.keys.ColumnList getColumns() {
      return columns;
   }

   public List getItems() {
      return getAll();
   }

   public List<com.meltalor.business.Document> getDocuments() {
      return getSelectedTransactions();
   }

   public com.meltalor.business.history.Workspace getWorkspace() {
      return store;
   }

   // The selection and sort under the names the list tables use.
   public List getSelection() {
      return getSelectedRowsView();
   }

   public void setSelection(List rows) {
      setSelectedRows(rows);
   }

   public int getSortColumn() {
      return getColumnIndex();
   }

   public boolean isSortAscending() {
      return isAscending();
   }

   public com.meltalor.util.ChangeSource getChangeNotifier() {
      return events;
   }

   public void applyMode(TransactionCriteria criteria, com.meltalor.business.Document selectMe) {
      AbstractTransactionList view = createView(criteria);
      setView(view, selectMe);
   }

   /**
    * Rebuilds the view with the current criteria so a new sort takes effect, then keeps the
    * selected document rather than its old index.
    */
   protected void refreshView() {
      setView(createView(getMode()), getSelectedTransaction());
   }

   public TransactionCriteria getMode() {
      return view.getCriteria();
   }

   protected abstract AbstractTransactionList createView(TransactionCriteria mode);

   public List<TransactionView> getAll() {
      return view.buildGroupedTransactions();
   }

   /**
    * Only a single selection has an index. Both no rows and several rows give -1, so
    * getSelectedTransaction returns null for a multi-row selection.
    */
   public int getSelectedIndex() {
      if (selectedRows.size() == 1) {
         return ((Integer) selectedRows.get(0)).intValue();
      } else {
         return -1;
      }
   }

   /**
    * Select a row, or clear the selection when the index is -1.
    * @param gridRow Index of the row to select.
    */
   public void selectIndex(int gridRow) {
      if (gridRow == -1) {
         setSelectedRows(Collections.EMPTY_LIST);
      } else {
         setSelectedRows(Arrays.asList(new Integer[] { new Integer(gridRow) }));
      }
   }

   /**
    * Row indices from the old view may point to other rows in the new one, so the selection is
    * recomputed from the document through indexOf.
    */
   void setView(AbstractTransactionList view, com.meltalor.business.Document selectMe) {
      Validate.notNull(view);
      this.view = view;
      selectFor(selectMe);
   }

   private void selectFor(com.meltalor.business.Document selectAfter) {
      int index = view.indexOf(selectAfter);
      selectIndex(index);
   }

   public List getFilteredTransactions() {
      return view.getFilteredTransactions();
   }

   public com.meltalor.business.Document getSelectedTransaction() {
      int index = getSelectedIndex();
      if (index == -1) {
         return null;
      } else {
         TransactionView transaction = (TransactionView) getAll().get(index);
         return transaction.getTransaction();
      }
   }

   public com.meltalor.util.ChangeSource getEvents() {
      return events;
   }

   public final String getCaption() {
      return view.getCaption();
   }

   public com.meltalor.business.history.Workspace getStore() {
      return store;
   }

   /**
    * Set the selected row/rows.
    * @param newSel List containing Integer objects representing selected row/rows.
    */
   public void setSelectedRows(List newSel) {
      // Checks the indices against the current row count before storing them. The list is copied,
      // so later changes to newSel do not alter the selection.
      AccountLookups.checkIndexes(newSel, getAll().size());
      selectedRows = new ArrayList(newSel);
      // This fires even when the selection is unchanged, and its payload is null unless exactly
      // one row is selected.
      events.notifyListeners(getSelectedTransaction());
   }

   public List getSelectedRowsView() {
      return Collections.unmodifiableList(selectedRows);
   }

   /**
    * Several grid rows can belong to one document, so documents are de-duplicated while keeping
    * the order the rows were selected in. For example, rows [4, 2, 5], where rows 4 and 5 share
    * document A and row 2 holds B, give [A, B].
    */
   public List getSelectedTransactions() {
      Set docs = new HashSet();
      List resultDocs = new ArrayList();
      List selected = getSelectedRowsView();
      List all = getAll();
      for (Iterator iter = selected.iterator(); iter.hasNext();) {
         Integer gridRowIndex = (Integer) iter.next();
         TransactionView gridRow = (TransactionView) all.get(gridRowIndex.intValue());
         com.meltalor.business.Document doc = gridRow.getTransaction();
         if (!docs.contains(doc)) {
            docs.add(doc);
            resultDocs.add(doc);
         }
      }
      return resultDocs;
   }

   private void setColumnState(ColumnState columnState) {
      // The sort column must be visible. Otherwise commons-lang Validate throws
      // IllegalArgumentException before the state changes.
      Validate.isTrue(columns.getVisibleColumns().contains(columnState.column));
      this.columnState = columnState;
      refreshView();
   }

   protected ColumnState getColumnState() {
      return columnState;
   }

   public void setColumn(Column sortTitle, boolean ascending) {
      setColumnState(createColumnState(sortTitle, ascending));
   }

   /**
    * The constructor calls this method too, so an override runs before the subclass constructor
    * body.
    */
   protected ColumnState createColumnState(Column sortTitle, boolean ascending) {
      return new ColumnState(sortTitle, ascending);
   }

   public Column getColumn() {
      return columnState.column;
   }

   /**
    * Gives the position among all columns, visible or not, and -1 if the sort column is not in
    * that list.
    */
   public int getColumnIndex() {
      return columns.getAllColumns().indexOf(getColumn());
   }

   public boolean isAscending() {
      return columnState.ascending;
   }

   public void setColumnAt(int column, boolean ascending) {
      // The index counts hidden columns too, but setColumnState accepts only visible ones, so the
      // index of a hidden column fails validation.
      Column columnTitle = (Column) columns.getAllColumns().get(column);
      setColumn(columnTitle, ascending);
   }

   public List getAllColumns() {
      return columns.getAllColumns();
   }
}
