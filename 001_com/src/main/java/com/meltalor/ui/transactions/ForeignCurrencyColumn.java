/*
 * Shows the currency name of an invoice's override exchange rate. It returns an empty string when
 * there is no such rate or the document is not an Invoice2.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class ForeignCurrencyColumn extends ValueColumn {
   ForeignCurrencyColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      if (row.document instanceof com.meltalor.business.Invoice2) {
         com.meltalor.business.ExchangeRate rate = row.document.getOverrideRateFor();
         if (rate != null) {
            return rate.currency.name();
         }
      }
      return "";
   }
}
