/*
 * Filter type that accepts every document whatever value it is given; FilterType.ANY is an
 * instance of it.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

final class AnyFilterType extends FilterType {

   AnyFilterType(String label) {
      super(label);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      return true;
   }
}
