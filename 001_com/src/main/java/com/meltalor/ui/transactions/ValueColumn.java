/*
 * Turns any transaction list row into a cell value. Header rows go to getHeaderValue, other rows
 * go to a hook chosen by their concrete type, and each subclass overrides only the hooks for the
 * row kinds it supports.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

/**
 * Column value that is read differently depending on the kind of row.
 */
class ValueColumn extends com.meltalor.h.keys.SortableValue {

   public ValueColumn(ColumnType control) {
      super(control);
   }

   protected Comparable getSortValue(TransactionView view) {
      Comparable value;
      if (view instanceof TransactionDetailRow) {
         value = getHeaderValue((TransactionDetailRow)view);
      } else {
         value = getRowValue(view);
      }
      return value;
   }

   protected Comparable getRowValue(TransactionView line) {
      Comparable result;
      // TransactionRow2 is tested before TransactionRow, so a row that matches both reads
      // getLineValue.
      if (line instanceof TransactionRow2) {
         result = getLineValue((TransactionRow2)line);
      } else if (line instanceof TransactionRow) {
         result = getSummaryValue((TransactionRow)line);
      } else if (line instanceof InvoiceRow) {
         result = getTransactionValue((InvoiceRow)line);
      } else {
         throw new RuntimeException("Unknown type: " + line.getClass().getName());
      }
      return result;
   }

   /**
    * Header rows yield null unless a subclass overrides this, as MemoColumn and DebitCreditColumn
    * do.
    */
   protected Comparable getHeaderValue(TransactionDetailRow view) {
      return null;
   }

   /**
    * Hooks that are not overridden throw UnsupportedOperationException, so reading a row kind the
    * column does not handle fails at once.
    */
   protected Comparable getLineValue(TransactionRow2 context) {
      throw new UnsupportedOperationException();
   }

   protected Comparable getSummaryValue(TransactionRow context) {
      throw new UnsupportedOperationException();
   }

   protected Comparable getTransactionValue(InvoiceRow context) {
      throw new UnsupportedOperationException();
   }

   public com.meltalor.business.sorting.SortKeyProvider createSortKey() {
      return new ValueSortKey(this);
   }

   protected Comparable getValue(Object arg) {
      return getSortValue((TransactionView) arg);
   }
}
