/*
 * Filter type that matches documents whose description equals the given payment id, with a fresh
 * PaymentIdMatcher built for each test.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

final class PaymentIdFilterType extends FilterType {

   PaymentIdFilterType(String label) {
      super(label);
   }

   public boolean matchesPaymentId(Document trans, String paymentId) {
      return new PaymentIdMatcher(this, paymentId).matches(trans);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      String id = (String) value;
      return matchesPaymentId(trans, id);
   }
}
