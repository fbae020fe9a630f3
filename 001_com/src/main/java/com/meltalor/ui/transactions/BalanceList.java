/*
 * Transaction selection with a running-balance column that lets the user select one row or a range
 * and, when editable, drag a transaction to a new position. Selections go out through
 * SelectionChangeTask, and new orders are saved through ApplyChangeTask, both with the current
 * mode's account. The last selected row serves as the anchor for range selection and is matched
 * again to the new row objects whenever the view is rebuilt. The sort column is fixed once the
 * first column state exists, which keeps the stored order meaningful for dragging.
 */
package com.meltalor.ui.transactions;

import com.meltalor.Log;
import com.meltalor.business.Document;
import com.meltalor.business.history.SortingFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.keys.ColumnList;
import com.meltalor.util.IterableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class BalanceList extends TransactionSelection {
   private final boolean editable;
   final ScreenContext owner;
   /**
    * Anchor for selectRange; it is null until a row is selected and is cleared when its
    * transaction drops out of a rebuilt view.
    */
   private TransactionRow2 selectedRow;
   /**
    * Direction recorded by the last single selection and reused by range selections.
    */
   private boolean descending;

   public BalanceList(ScreenContext screen, Workspace store, boolean editable) {
      super(store, createColumnSet(), Column.COMPACT_DATE);
      // A null screen throws IllegalArgumentException before any field is set.
      Validate.notNull(screen);
      this.owner = screen;
      this.editable = editable;
   }

   private static ColumnList createColumnSet() {
      // Credit is listed before Debit, and Balance is last.
      return new ColumnList(Arrays.asList(Column.COMPACT_ID,
            Column.COMPACT_DATE, Column.COMPACT_MEMO,
            Column.COMPACT_CREDIT, Column.COMPACT_DEBIT,
            Column.BALANCE), 6);
   }

   public boolean isEditable() {
      return this.editable;
   }

   @Override
   protected AbstractTransactionList createView(TransactionCriteria filter) {
      ColumnState state = getColumnState();
      // The view is built in reverse when the column state is not ascending, with the comparator
      // taken from the same state.
      return new BalancedTransactionList(getStore(), filter, this.editable,
            state.comparator, ! state.ascending);
   }

   @Override
   void setView(AbstractTransactionList view, Document focus) {
      super.setView(view, focus);
      // The row objects of the old view are stale after a rebuild, so the anchor is looked up by
      // its transaction. For example, if that transaction now sits at index 3, the anchor becomes
      // the grouped row at index 3; if the transaction is gone, the anchor is cleared.
      if (this.selectedRow != null) {
         List<TransactionRow2> rows = view.buildGroupedTransactions();
         int newIdx = view.indexOf(this.selectedRow.getTransaction());
         if (newIdx == -1) {
            this.selectedRow = null;
         } else {
            this.selectedRow = rows.get(newIdx);
         }
      }
   }

   public boolean isSelectable(TransactionRow2 row) {
      return row.isVisibleInView();
   }

   // The rows, check marks and labels under the names the reconcile table uses.
   public List<TransactionRow2> getRows() {
      return (List) getAll();
   }

   public boolean includes(TransactionRow2 row) {
      return isSelectable(row);
   }

   public void toggleChecked(TransactionRow2 row) {
      selectRow(row);
   }

   public boolean getType() {
      return isEditable();
   }

   public String getTertiaryLabel() {
      return getPrimaryLabel();
   }

   public void selectRow(TransactionRow2 row) {
      // The direction is true when the row is not visible in the view, and it is kept for later
      // range selections.
      boolean desc = ! row.isVisibleInView();
      this.selectedRow = row;
      this.descending = desc;
      // The row must be one of getAll(), otherwise IllegalArgumentException is thrown; the anchor
      // and direction are set before this check.
      Validate.isTrue(getAll().contains(row));
      Document focus = row.getTransaction();
      moveSelection(desc, Arrays.asList(focus));
   }

   public void selectRange(TransactionRow2 last) {
      // With no anchor, or when the anchor is clicked again, this falls back to a single
      // selection.
      if (this.selectedRow == null || this.selectedRow == last) {
         selectRow(last);
         return;
      }
      int lastPos = getAll().indexOf(last);
      int selPos = getAll().indexOf(this.selectedRow);
      Validate.isTrue(lastPos != -1);
      Validate.isTrue(selPos != -1);
      // The range is inclusive and follows list order whichever way it was clicked. For example,
      // an anchor at 5 and a click at 2 select the documents of rows 2, 3, 4 and 5.
      int minIdx = Math.min(lastPos, selPos);
      int maxIdx = Math.max(lastPos, selPos);
      List<Document> list = new ArrayList<Document>();
      for (int i = minIdx; i <= maxIdx; i++) {
         TransactionView v = (TransactionView) getAll().get(i);
         list.add(v.context);
      }

      moveSelection(this.descending, list);
   }

   private void moveSelection(boolean desc, List<Document> sel) {
      Account2 account = getMode().getAccount();
      // The task is created and executed at once for every selection change.
      new SelectionChangeTask(this, account, sel, account, desc, sel).execute();
   }

   public void moveRowTo(int newRow) {
      // With both diagnostic indices set to 0, a move runs the same checks and reordering as a
      // drag.
      dragRow(newRow, 0, 0);
   }

   public void dragRow(int row, int selIndex, int dragIndex) {
      // Preconditions: a row must be selected and the list must be editable, or
      // IllegalStateException is thrown. The target must lie within the rows and differ from the
      // selection. Otherwise the diagnostic message is logged and thrown as
      // IllegalArgumentException. selIndex and dragIndex appear only in that message.
      int selRow = getSelectedIndex();
      if (selRow == -1) {
         throw new IllegalStateException();
      }
      if (! isEditable()) {
         throw new IllegalStateException();
      }
      int numRows = getAll().size();
      if (row < 0 || row == selRow || row >= numRows) {
         StringBuffer msg = new StringBuffer("Bad Index: ");
         msg.append("OS: " + System.getProperty("os.name"));
         msg.append(", ver: " + System.getProperty("os.version"));
         msg.append(", newRowIdx: " + row);
         msg.append(", selIndex: " + selIndex);
         msg.append(", dragIndex: " + dragIndex);
         msg.append(", numRows: " + numRows);
         msg.append(", selIdx: " + selRow);
         Log.info(msg.toString());

         throw new IllegalArgumentException(msg.toString());
      }

      List<Document> transactions = new ArrayList<Document>();
      // Example: with A selected at row 2 and a drop on row 5, rows 2 to 5 give [A,B,C,D], and
      // removing and appending A gives [B,C,D,A]. Dragging D from row 5 to row 2 gives [D,A,B,C].
      int minIdx = Math.min(selRow, row);
      int maxIdx = Math.max(selRow, row);
      for (int i = minIdx; i <= maxIdx; i++) {
         TransactionView tv = (TransactionView) getAll().get(i);
         transactions.add(tv.getTransaction());
      }
      // the dragged transaction moves to the end of the range it was dragged across
      Document oldSel = getSelectedTransaction();
      transactions.remove(oldSel);
      if (selRow == minIdx) {
         transactions.add(oldSel);
      } else {
         transactions.add(0, oldSel);
      }
      if (! isAscending()) {
         transactions = new IterableAdapter(transactions);
      }
      // The reordered range is saved with the store's sorting facade against the mode's account,
      // through a task that is executed at once.
      applyOrder(transactions, getStore().getSorting(), getMode().getAccount());
   }

   private void applyOrder(List<Document> list, SortingFacade sorting, Account2 account) {
      new ApplyChangeTask(this, account, list, sorting, account, list).execute();
   }

   public String getPrimaryLabel() {
      return primaryLabelFor(getMode().getAccount(), isEditable());
   }

   /**
    * Editable lists always read Deposits and Withdrawals. Otherwise the labels follow the
    * account's normal side: a debit decreases a credit-normal account. A null account counts as
    * debit-normal.
    */
   public static String primaryLabelFor(Account2 account, boolean editable) {
      return editable ? "Deposits" :
            isCreditNormal(account) ? "Decrease" : "Increase";
   }

   private static boolean isCreditNormal(Account2 viewAccount) {
      // A null account counts as not credit-normal, so it gets the debit-normal labels.
      return viewAccount != null && viewAccount.getType().isCredit();
   }

   public String getSecondaryLabel() {
      return secondaryLabelFor(getMode().getAccount(), isEditable());
   }

   public static String secondaryLabelFor(Account2 account, boolean editable) {
      // Mirrors primaryLabelFor: editable gives "Withdrawals", a credit-normal account gives
      // "Increase" and anything else gives "Decrease".
      return editable ? "Withdrawals" :
            isCreditNormal(account) ? "Increase" : "Decrease";
   }

   @Override
   protected ColumnState createColumnState(Column column, boolean ascending) {
      // The first column state, set up from the constructor's COMPACT_DATE, may use any column.
      // Later calls may only change the direction of the current column; any other column throws
      // IllegalArgumentException.
      if (getColumnState() != null && ! isSortedBy(column)) {
         throw new IllegalArgumentException("Cannot change sort column in balance list");
      }
      return super.createColumnState(column, ascending);
   }

   public boolean isSortedBy(Column column) {
      return getColumn() == column;
   }
}
