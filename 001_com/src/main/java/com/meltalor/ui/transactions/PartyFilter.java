/*
 * Transaction filter for invoice transactions whose party has the given contact type, accepting
 * either the unpaid ones or the fully paid ones; voided transactions never pass.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.PaymentStatus;

final class PartyFilter extends TransactionFilter {

   final ContactType party;
   final boolean unpaidOnly;

   PartyFilter(String label, ContactType party, boolean unpaidOnly) {
      super(label);
      this.party = party;
      this.unpaidOnly = unpaidOnly;
   }

   @Override
   public boolean matchInvoiceTransaction(InvoiceTransaction i) {
      if (i.getParty().getType() != this.party) {
         return false;
      }
      // Any status other than PAID counts as unpaid. With unpaidOnly false, only PAID transactions
      // pass; with it true, every other status passes.
      boolean unpaid = i.getPaymentStatus() != PaymentStatus.PAID;
      return ! i.isVoided() && unpaid == this.unpaidOnly;
   }
}
