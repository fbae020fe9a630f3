/*
 * Shows the document memo on rows. On header rows it shows the account name, indented by four
 * spaces.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class MemoColumn extends ValueColumn {
   MemoColumn(ColumnType type) {
      super(type);
   }
   
   protected String getHeaderValue(TransactionDetailRow view) {
      return "    " + view.account.getName();
   }

   protected String getRowValue(TransactionView view) {
      return view.context.getMemo();
   }

}
