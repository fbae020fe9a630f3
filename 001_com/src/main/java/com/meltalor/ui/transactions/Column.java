/*
 * Defines the fixed set of transaction list columns, each pairing a header name and default width
 * with a ValueColumn that reads the cell value from a row. Every constructed Column adds itself to
 * ColumnRegistry, and getAll exposes that list read-only. The small factory methods build a new
 * ValueColumn for each call, so columns that show the same data, such as DEBIT and COMPACT_DEBIT,
 * still hold separate instances. getComparator turns a column's ValueColumn into a sort key for
 * ColumnComparator.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Column extends com.meltalor.h.keys.ColumnDefinition {
   /**
    * Registering in the constructor makes the registry order match the declaration order below:
    * DATE first, ID second, and so on.
    */
   private Column(String name, int width, ValueColumn valueColumn) {
      super(name, width, valueColumn);
      ColumnRegistry.columns.add(this);
   }

   /**
    * Several header names repeat, such as "ID", "Date" and "Memo", and MEMO_ACCOUNT and MEMO both
    * read through MemoColumn. The compact variants are separate objects with their own widths, so
    * getName alone does not tell them apart.
    */
   public static final Column
   DATE = new Column("Date", 110, createDate()),
   ID = new Column("ID", 80, createId()),
   MEMO_ACCOUNT = new Column("Memo / Account", 200, createMemo()),
   MEMO = new Column("Memo", 150, createMemo()),
   DEBIT = new Column("Debit", 80, createDebitCredit(false)),
   CREDIT = new Column("Credit", 80, createDebitCredit(true)),
   CUST_REF = new Column("Cust. Ref.", 80, createReference()),
   SUPPL_REF = new Column("Suppl. Ref.", 80, createReference()),
   CUSTOMER = new Column("Customer", 170, createContact()),
   SUPPLIER = new Column("Supplier", 170, createContact()),
   TOTAL = new Column("Total", 90, createAmount(true, false)),
   TOTAL_EX_VAT = new Column("Total Ex-VAT", 90, createAmount(true, true)),
   BALANCE_DUE = new Column("Balance Due", 95, createAmount(false, false)),

   COMPACT_ID = new Column("ID", 80, createId()),
   COMPACT_DATE = new Column("Date", 110, createDate()),
   COMPACT_MEMO = new Column("Memo", 200, createMemo()),
   COMPACT_DEBIT = new Column("Debit", 90, createDebitCredit(false)),
   COMPACT_CREDIT = new Column("Credit", 90, createDebitCredit(true)),
   BALANCE = new Column("Balance", 90, createBalance()),

   DUE_DATE = new Column("Due Date", 110, new DueDateColumn(ColumnType.DATE)),
   DESCRIPTION = new Column("Description", 200, new DescriptionColumn()),
   COMMENT = new Column("Comment", 120, new CommentColumn(ColumnType.TEXT)),
   NOTES = new Column("Notes", 120, new NotesColumn(ColumnType.TEXT)),
   FREE_TEXT = new Column("Free Text", 150, new FreeTextColumn(ColumnType.TEXT)),
   TERMS = new Column("Terms", 120, new TermsColumn(ColumnType.TEXT)),
   VAT_RATE = new Column("VAT Rate", 80, new VatRateColumn(", ")),
   VAT_AMOUNT = new Column("VAT Amount", 90, new VatAmountColumn(ColumnType.AMOUNT)),
   VAT_TREATMENT = new Column("VAT Treatment", 120, new VatTreatmentColumn(ColumnType.TEXT)),
   VAT_FLAT_RATE = new Column("VAT Flat Rate", 120, new VatFlatRateColumn(ColumnType.RATE)),
   FOREIGN_CURRENCY = new Column("Foreign Currency", 120, new ForeignCurrencyColumn(ColumnType.TEXT)),
   CIS_DEDUCTION = new Column("CIS Deduction", 90, new CisDeductionColumn(ColumnType.AMOUNT)),
   JOB_OR_DEPARTMENT = new Column("Job or Department", 120, new JobDepartmentColumn(ColumnType.TEXT)),
   REPEAT = new Column("Repeat", 90, new RepeatColumn(ColumnType.TEXT)),
   REPEAT_DUE = new Column("Repeat Due", 110, new RepeatDueColumn(ColumnType.DATE)),
   CUSTOMER_PHONE = new Column("Customer Phone No", 110, createPhone()),
   SUPPLIER_PHONE = new Column("Supplier Phone No", 110, createPhone()),
   CUSTOMER_EMAIL = new Column("Customer Email", 110, createEmail()),
   SUPPLIER_EMAIL = new Column("Supplier Email", 110, createEmail()),
   SUPPLIER_ADDRESS = new Column("Supplier Address", 150, createAddress()),
   BILL_TO_ADDRESS = new Column("Bill To Address", 150, createAddress()),
   SHIP_TO_ADDRESS = new Column("Ship To Address", 150, new ShipToAddressColumn(ColumnType.TEXT));

   /**
    * These are aliases only. They point at CUST_REF and SUPPL_REF and add no registry entries,
    * because no constructor runs for them.
    */
   public static final Column CUSTOMER_REF = CUST_REF, SUPPLIER_REF = SUPPL_REF;
   
   private static ValueColumn createPhone() {
      return new PhoneColumn(ColumnType.TEXT);
   }

   private static ValueColumn createEmail() {
      return new EmailColumn(ColumnType.TEXT);
   }

   private static ValueColumn createAddress() {
      return new AddressColumn(ColumnType.TEXT);
   }

   /**
    * total picks a document total over the amount due. exVat matters only when total is true,
    * where it picks the net total over the gross one.
    */
   private static ValueColumn createAmount(boolean total, boolean exVat) {
      return new AmountColumn(ColumnType.AMOUNT, total, exVat);
   }

   private static ValueColumn createContact() {
      return new ContactNameColumn(ColumnType.TEXT);
   }

   private static ValueColumn createReference() {
      return new ReferenceColumn(ColumnType.TEXT);
   }

   private static ValueColumn createBalance() {
      return new BalanceColumn(ColumnType.AMOUNT);
   }

   /**
    * credit picks the side the column shows. Amounts on the other side give null instead of a
    * value.
    */
   private static ValueColumn createDebitCredit(boolean credit) {
      return new DebitCreditColumn(ColumnType.AMOUNT,credit);
   }

   private static ValueColumn createId() {
      return new IdColumn(ColumnType.TEXT);
   }

   private static ValueColumn createMemo() {
      return new MemoColumn(ColumnType.TEXT);
   }

   private static ValueColumn createDate() {
      return new TransactionDateColumn(ColumnType.DATE);
   }
   
   public String getName() {
      return name;
   }

   /**
    * For DATE this returns "Col name = Date", while getName gives the bare header.
    */
   public String toString() {
      return "Col name = " + name;
   }

   /**
    * Builds a fresh sort key on every call, and descending passes straight to ColumnComparator.
    * The cast holds because the only constructor takes a ValueColumn.
    */
   public Comparator getComparator(boolean descending) {
      com.meltalor.business.sorting.SortKeyProvider valueCol = ((ValueColumn)valueColumn).createSortKey();
      return new com.meltalor.business.sorting.ColumnComparator(descending, valueCol);
   }

   /**
    * The read-only view reflects the registry list itself, so once class initialisation is done it
    * holds every constant in declaration order.
    */
   public static List getAll() {
      return Collections.unmodifiableList(ColumnRegistry.columns);
   }
}
