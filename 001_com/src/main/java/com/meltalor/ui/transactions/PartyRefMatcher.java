/*
 * Matcher that checks the contact of a document according to its kind: transfer entries and
 * invoice transactions through the party of an Invoice2, invoices and credit notes through their
 * contact, and plain transactions through their contact. In every case the contact's type must
 * equal the filter's party type, and the contact must be the very object given, not merely an
 * equal one.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Contact2;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransferEntry;

class PartyRefMatcher extends TransactionTypeMatcher {
   final Contact2 party;
   final PartyRefFilterType outer;

   PartyRefMatcher(PartyRefFilterType outer, Contact2 party) {
      this.outer = outer;
      this.party = party;
   }

   @Override
   protected boolean matchTransfer(TransferEntry t) {
      // The entry is cast to Invoice2 to reach its party, so this only works for entries that are
      // also Invoice2.
      return matchesPartyOf((Invoice2) t);
   }

   @Override
   protected boolean matchInvoiceTransaction(InvoiceTransaction e) {
      return matchesPartyOf((Invoice2) e);
   }

   private boolean matchesPartyOf(Invoice2 i) {
      // A contact of the wrong type is turned away before the reference comparison.
      if (i.getParty().getType() != this.outer.partyType) {
         return false;
      }
      return i.getParty() == this.party;
   }

   @Override
   protected boolean matchInvoice(Invoice i) {
      if (i.getContact().getType() != this.outer.partyType) {
         return false;
      }
      return i.getContact() == this.party;
   }

   @Override
   protected boolean matchCreditNote(CreditNote a) {
      if (a.getContact().getType() != this.outer.partyType) {
         return false;
      }
      return a.getContact() == this.party;
   }

   @Override
   protected boolean matchTransaction(Transaction t) {
      // Only plain transactions may have no contact, and such a transaction never matches.
      if (t.getContact() == null || t.getContact().getType() != this.outer.partyType) {
         return false;
      }
      return t.getContact() == this.party;
   }
}
