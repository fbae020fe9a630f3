package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;
import java.util.Iterator;

/**
 * One instance per side. Amounts on the other side of this column yield null, which gives a blank
 * cell, and credit amounts are negated for display.
 */
final class DebitCreditColumn extends ValueColumn {
   final boolean credit;

   DebitCreditColumn(ColumnType type, boolean credit) {
      super(type);
      this.credit = credit;
   }

   protected com.meltalor.business.accounts.Amount getRowValue(TransactionView view) {
      if (view instanceof TransactionRow2) {
         TransactionRow2 row = (TransactionRow2)view;
         com.meltalor.business.Document doc = row.context;
         // Line rows sum every posting to the row's account first, then keep the net total only if
         // it falls on this column's side.
         com.meltalor.business.accounts.Amount storedValue = sumForAccount(doc, row.account);
         return adjustForSign(storedValue);
      } else {
         com.meltalor.business.accounts.Amount total = com.meltalor.business.accounts.Amount.ZERO;
         // Other rows add up only the entries on this column's side; entries on the other side
         // come back null and are skipped.
         for (Iterator iter = view.context.getEntries().iterator(); iter.hasNext();) {
            com.meltalor.business.Posting entry = (com.meltalor.business.Posting)iter.next();
            com.meltalor.business.accounts.Amount value = adjustForSign(entry.getAmount());
            if (value != null) {
               total = total.add(value);
            }
         }
         return total;
      }
      
   }

   /**
    * The text is blank for TransactionRow views, while getRowValue still computes a sort value for
    * them.
    */
   public String getRowText(TransactionView view) {
      if (view instanceof TransactionRow) {
         return ""; // Summary view may total several debits and credits, don't show it.
      } else {
         return super.formatValue(view);
      }
   }

   protected com.meltalor.business.accounts.Amount getHeaderValue(TransactionDetailRow view) {
      return adjustForSign(view.amount);
   }

   /**
    * How you adjust the sign depends on the column.
    * Returns null if the amount's side does not match this column.
    */
   private com.meltalor.business.accounts.Amount adjustForSign(com.meltalor.business.accounts.Amount value) {
      if (value.isCredit() == credit) {
         // Only the credit column negates; debit amounts are shown as stored.
         if (credit) {
            value = value.negate();
         }
         return value;
      } else {
         return null;
      }
   }

   private com.meltalor.business.accounts.Amount sumForAccount(com.meltalor.business.Document doc, com.meltalor.business.accounts.Account2 account) {
      com.meltalor.business.accounts.Amount total = com.meltalor.business.accounts.Amount.ZERO;
      for (Iterator iter = doc.getEntries().iterator(); iter.hasNext();) {
         com.meltalor.business.Posting entry = (com.meltalor.business.Posting)iter.next();
         // Accounts are matched by identity, not equals.
         if (entry.getAccount() == account) {
            total = total.add(entry.getAmount());
         }
      }
      return total;
   }

   /**
    * Routes through getRowText, so the TransactionRow blanking applies to every caller of
    * formatValue.
    */
   public String formatValue(Object row) {
      return getRowText((TransactionView)row);
   }

}
