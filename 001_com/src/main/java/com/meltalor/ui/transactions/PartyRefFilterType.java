/*
 * Filter type that matches documents tied to one exact contact of a set contact type, with a fresh
 * PartyRefMatcher built for each test.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;

final class PartyRefFilterType extends FilterType {
   final ContactType partyType;

   PartyRefFilterType(String label, ContactType partyType) {
      super(label);
      this.partyType = partyType;
   }

   public boolean matchesParty(Document trans, Contact2 party) {
      return new PartyRefMatcher(this, party).matches(trans);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      Contact2 party = (Contact2) value;
      return matchesParty(trans, party);
   }
}
