/*
 * Overrides only matchInvoiceTransaction, answering true for every invoice transaction; the other
 * match hooks are TransactionFilter's.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;

/**
 * Keeps invoice transactions, sales and purchase alike.
 */
final class InvoiceFilter extends TransactionFilter {
   InvoiceFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchInvoiceTransaction(InvoiceTransaction t) {
      return true;
   }
}
