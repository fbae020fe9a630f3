package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class AmountColumn extends ValueColumn {
   final boolean total;
   final boolean isExVAT;
   
   AmountColumn(ColumnType type, boolean total, boolean isExtVat) {
      super(type);
      this.total = total;
      this.isExVAT = isExtVat;
   }

   protected com.meltalor.business.accounts.Amount getTransactionValue(InvoiceRow row) {
      com.meltalor.business.accounts.Amount amount;
      // With total false, isExVAT is ignored and the amount still due is shown.
      if (total) {
         amount = isExVAT ? row.document.getNetTotal() : row.document.getTotal();
      } else {
         amount = row.document.getAmountDue();
      }
      // Sales are negated so sales and purchases share one signed scale, an invoice positive and
      // a credit note negative; e.g. a sale of 100, stored as a credit, shows as 100.
      if (!row.document.isPurchase()) {
         amount = amount.negate();
      }
      return amount;
   }
}
