/*
 * Filter type that does a case-insensitive substring search over the line descriptions of Invoice2
 * documents, where one matching line is enough.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;

import java.util.List;

final class DescriptionFilterType extends FilterType {

   DescriptionFilterType(String label) {
      super(label);
   }

   public boolean matchesDescription(Document trans, String text) {
      // Documents other than Invoice2 never match. Empty text matches any invoice with at least
      // one line, because every string contains "".
      if (trans instanceof Invoice2) {
         // Both the search text and each line description are lowercased, so "Paint" finds "wall
         // painting".
         text = text.toLowerCase();
         Invoice2 inv = (Invoice2) trans;
         for (InvoiceLine line : (List<InvoiceLine>) inv.getLines()) {
            if (line.getDescription().toLowerCase().contains(text)) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public boolean matches(Document trans, Object value) {
      String txt = (String) value;
      return matchesDescription(trans, txt);
   }
}
