/*
 * Transaction filter that accepts transactions with non-null details and invoice transactions with
 * a non-null schedule.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Transaction;

final class HasReferenceFilter extends TransactionFilter {

   HasReferenceFilter(String name) {
      super(name);
   }

   @Override
   protected boolean matchTransaction(Transaction t) {
      return t.getDetails() != null;
   }

   @Override
   protected boolean matchInvoiceTransaction(InvoiceTransaction i) {
      return i.getSchedule() != null;
   }
}
