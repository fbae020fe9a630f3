/*
 * A text column for invoice rows built in two passes. The first collects the distinct non-null tax
 * rates of the document's lines, and the second joins their formatted forms.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceLine;
import com.meltalor.business.TaxRate;
import com.meltalor.h.keys.ColumnType;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The VAT rates the document's lines use, each once, in line order and joined by the separator.
 */
final class VatRateColumn extends ValueColumn {
   final String separator;

   VatRateColumn(String separator) {
      super(ColumnType.TEXT);
      this.separator = separator;
   }

   protected String getTransactionValue(InvoiceRow row) {
      List rates = new ArrayList();
      for (Iterator i = row.document.getLines().iterator(); i.hasNext();) {
         TaxRate rate = ((InvoiceLine) i.next()).getTaxRate();
         // Lines without a rate are skipped, and duplicates are found with the rate's equals, so
         // the first occurrence fixes the position.
         if (rate != null && !rates.contains(rate)) {
            rates.add(rate);
         }
      }
      StringBuffer text = new StringBuffer();
      for (Iterator i = rates.iterator(); i.hasNext();) {
         text.append(Formats.formatRate((TaxRate) i.next()));
         // The separator goes only between entries. Lines with rates A, none, B, A give A's text,
         // the separator, then B's text; a document with no rated lines gives an empty string.
         if (i.hasNext()) {
            text.append(separator);
         }
      }
      return text.toString();
   }
}
