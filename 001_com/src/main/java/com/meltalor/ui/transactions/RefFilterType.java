/*
 * Filter type that matches documents whose reference equals the given text, ignoring case, among
 * documents of one party type.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.Document;

final class RefFilterType extends FilterType {
   final ContactType party;

   RefFilterType(String label, ContactType party) {
      super(label);
      this.party = party;
   }

   public boolean matchesRef(Document trans, String refText) {
      // The query is lowercased once here and RefMatcher lowercases each reference, so "ABC-1"
      // matches a reference "abc-1" but not "abc-12".
      String text = refText.toLowerCase();
      return new RefMatcher(this, text).matches(trans);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      String text = (String) value;
      return matchesRef(trans, text);
   }
}
