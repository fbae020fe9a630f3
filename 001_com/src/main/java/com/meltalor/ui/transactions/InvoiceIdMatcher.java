/*
 * Document matcher behind InvoiceIdFilterType: an Invoice2 matches when its quote flag equals the
 * filter's flag and its number equals the id exactly.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice2;

class InvoiceIdMatcher extends DocumentMatcher {
   final String id;
   final InvoiceIdFilterType outer;

   InvoiceIdMatcher(InvoiceIdFilterType outer, String id) {
      this.outer = outer;
      this.id = id;
   }

   @Override
   protected boolean matchesDocument(Invoice2 i) {
      return matchesType(i) && matchesId(i);
   }

   private boolean matchesType(Invoice2 i) {
      return i.isQuote() == this.outer.isQuote;
   }

   private boolean matchesId(Invoice2 i) {
      // The comparison is case-sensitive, and an invoice with a null number does not match.
      return this.id.equals(i.getNumber());
   }
}
