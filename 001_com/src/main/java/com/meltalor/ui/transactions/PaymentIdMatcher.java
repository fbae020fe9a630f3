/*
 * Matcher in which invoices, credit notes and plain transactions match when their description
 * equals the payment id exactly, so the comparison is case-sensitive.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction;

class PaymentIdMatcher extends TransactionTypeMatcher {
   final String paymentId;
   final PaymentIdFilterType outer;

   PaymentIdMatcher(PaymentIdFilterType outer, String id) {
      this.outer = outer;
      this.paymentId = id;
   }

   @Override
   protected boolean matchInvoice(Invoice i) {
      return this.paymentId.equals(i.getDescription());
   }

   @Override
   protected boolean matchCreditNote(CreditNote c) {
      return this.paymentId.equals(c.getDescription());
   }

   @Override
   protected boolean matchTransaction(Transaction t) {
      return this.paymentId.equals(t.getDescription());
   }
}
