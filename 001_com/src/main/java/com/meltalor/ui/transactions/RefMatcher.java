/*
 * Matcher in which an Invoice2 matches when its party has the filter's contact type and its
 * lowercased reference equals the already lowercased text.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice2;

class RefMatcher extends DocumentMatcher {
   final String refText;
   final RefFilterType outer;

   RefMatcher(RefFilterType outer, String refText) {
      this.outer = outer;
      this.refText = refText;
   }

   @Override
   protected boolean matchesDocument(Invoice2 i) {
      return matchesParty(i) && matchesRefText(i);
   }

   private boolean matchesParty(Invoice2 i) {
      return i.getParty().getType() == this.outer.party;
   }

   private boolean matchesRefText(Invoice2 i) {
      String refLc = i.getReference().toLowerCase();
      return this.refText.equals(refLc);
   }
}
