/*
 * Filter type that matches an invoice or a quote by its exact number, with a fresh
 * InvoiceIdMatcher built for each test.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

final class InvoiceIdFilterType extends FilterType {
   /**
    * Chooses whether only quotes or only non-quotes can match.
    */
   final boolean isQuote;

   InvoiceIdFilterType(String label, boolean isQuote) {
      super(label);
      this.isQuote = isQuote;
   }

   public boolean matchesInvoiceId(Document trans, String invoiceId) {
      return new InvoiceIdMatcher(this, invoiceId).matches(trans);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      String id = (String) value;
      return matchesInvoiceId(trans, id);
   }
}
