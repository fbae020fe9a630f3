/*
 * Base for the filter types that decide whether a document matches a value, each with a label that
 * toString returns for display. Subclasses implement matches and may override normalize to put
 * typed text into canonical form. The class also holds the shared instances, built in declaration
 * order when the class loads.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.Document;

public abstract class FilterType {
   public final String label;

   public FilterType(String label) {
      this.label = label;
   }

   @Override
   public String toString() {
      return label;
   }

   public abstract boolean matches(Document trans, Object value);

   /**
    * By default typed text is left unchanged; AmountFilterType overrides this to normalize
    * amounts.
    */
   public String normalize(String value) {
      return value;
   }

   public static final FilterType ANY = new AnyFilterType("");

   public static final FilterType CUSTOMER_PARTY
         = partyOption(ContactType.CUSTOMER);
   public static final FilterType SUPPLIER_PARTY
         = partyOption(ContactType.SUPPLIER);
   public static final FilterType JOB_OR_DEPT
         = new JobFilterType("Job or Dept. = ");

   public static final FilterType ACCOUNT
         = new AccountFilterType("Account = ");

   public static final FilterType MEMO_CONTAINS = new MemoFilterType("Memo Contains:");
   public static final FilterType DESC_CONTAINS = new DescriptionFilterType("Desc. Contains:");
   public static final FilterType AMOUNT = new AmountFilterType("Amount = ");

   /**
    * INVOICE_ID matches by number only on documents that are not quotes. QUOTE_ID and PO_NUMBER
    * are both built with the quote flag set and differ only in their labels.
    */
   public static final FilterType INVOICE_ID = invoiceOrQuoteOption(false, "Invoice ID = ");
   public static final FilterType QUOTE_ID = invoiceOrQuoteOption(true, "Quote ID = ");
   public static final FilterType PO_NUMBER = invoiceOrQuoteOption(true, "P.O. No. = ");

   private static FilterType invoiceOrQuoteOption(boolean quoteFilter,
         String label) {
      return new InvoiceIdFilterType(label, quoteFilter);
   }

   public static final FilterType CUSTOMER_REF
         = refOption(ContactType.CUSTOMER);
   public static final FilterType SUPPLIER_REF
         = refOption(ContactType.SUPPLIER);
   private static FilterType refOption(ContactType partyType) {
      // The label is the party type's label followed by " Ref. = ".
      return new RefFilterType(partyType.label + " Ref. = ", partyType);
   }

   public static final FilterType PAYMENT_ID
         = new PaymentIdFilterType("Payment ID = ");
   public static final FilterType TRANSACTION_ID
         = new TransactionIdFilterType("Transaction ID = ");

   private static FilterType partyOption(ContactType partyType) {
      // The label is the party type's label followed by " = ", and matching is by the exact
      // contact.
      return new PartyRefFilterType(partyType.label + " = ", partyType);
   }
}
