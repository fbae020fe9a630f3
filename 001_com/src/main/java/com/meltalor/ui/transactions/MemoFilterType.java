/*
 * Filter type that matches documents whose memo contains the given text, ignoring case.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.util.StringUtil;

final class MemoFilterType extends FilterType {

   MemoFilterType(String label) {
      super(label);
   }

   public boolean matchesMemo(Document trans, String memo) {
      // Both sides are lowercased through StringUtil, so "rent" matches the memo "March Rent".
      return StringUtil.toLowerCase(trans.getMemo()).contains(StringUtil.toLowerCase(memo));
   }

   @Override
   public boolean matches(Document trans, Object value) {
      String memo = (String) value;
      return matchesMemo(trans, memo);
   }
}
