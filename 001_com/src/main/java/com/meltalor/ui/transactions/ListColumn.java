/*
 * Joins a list of per-item strings from an invoice into one text cell. Subclasses supply the items
 * and the way each one is formatted.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;
import com.meltalor.util.io.LineBreakConstants;

import java.util.List;

/**
 * Common code for columns that show a list of strings instead of being scalar.
 */
abstract class ListColumn extends ValueColumn {
   private final String separator;

   ListColumn() {
      this(LineBreakConstants.SYSTEM_LINE_BREAK);
   }

   private ListColumn(String separator) {
      super(ColumnType.TEXT);
      this.separator = separator;
   }

   protected abstract List getItems(com.meltalor.business.Invoice2 document);

   /**
    * The separator goes only between items. Items A, B, C give "A", sep, "B", sep, "C"; a single
    * item gives just that item; an empty list gives an empty string.
    */
   protected String getTransactionValue(InvoiceRow row) {
      StringBuffer result = new StringBuffer();
      List items = getItems(row.document);
      for (int i = 0; i<items.size(); i++) {
         result.append(formatItem(items.get(i)));
         if (i!= items.size()-1) {
            result.append(separator);
         }
      }
      return result.toString();
   }
   
   protected abstract String formatItem(Object desc);

   

}
