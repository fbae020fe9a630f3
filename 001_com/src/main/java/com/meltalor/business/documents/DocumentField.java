/*
 * Catalogues the fields a printed business document can show, each with a display label and the
 * document types it belongs on. A layout refers to a field through its bracketed token, such as
 * [Total], and appliesTo lets callers keep only the fields that fit the document type in hand.
 * Most fields take their type list from a DocumentType group array, so they follow that group's
 * members.
 */
package com.meltalor.business.documents;

import java.util.Arrays;
import java.util.List;

public enum DocumentField {

    /**
     * Fields given single types instead of a group apply only to those: INVOICE_NO fits invoices
     * and delivery notes, not quotes or credit notes, which have their own numbering fields.
     */
    INVOICE_NO("Invoice No", DocumentType.INVOICE, DocumentType.DELIVERY_NOTE),
    QUOTE_NO("Quote No", DocumentType.QUOTE),
    CREDIT_NO("Credit No", DocumentType.CREDIT_NOTE),
    /**
     * A DocumentType array passed here fills the varargs parameter itself, so ID applies to every
     * type in allTypes.
     */
    ID("ID", DocumentType.allTypes),
    BUSINESS_NAME("Business Name", DocumentType.allTypes),
    BUSINESS_DETAILS("Business Details", DocumentType.allTypes),
    CUSTOMER_DETAILS("Customer Details", DocumentType.customerTypes),
    SUPPLIER_DETAILS("Supplier Details", DocumentType.purchaseTypes),
    SHIP_TO_DETAILS("Ship To", DocumentType.INVOICE, DocumentType.DELIVERY_NOTE),
    CUSTOMER_VAT_NUMBER("Customer VAT Number", DocumentType.customerTypes),
    // Properties for receipts
    COUNTERPARTY_NAME("Counterparty Name", DocumentType.receiptTypes),
    COUNTERPARTY_ADDRESS("Counterparty Address", DocumentType.receiptTypes),
    COUNTERPARTY_CONTACT("Counterparty Contact", DocumentType.receiptTypes),
    COUNTERPARTY_FAX_NUMBER("Counterparty Fax", DocumentType.receiptTypes),
    COUNTERPARTY_EMAIL("Counterparty Email", DocumentType.receiptTypes),
    COUNTERPARTY_SALUTATION("Counterparty Salutation", DocumentType.receiptTypes),
    COUNTERPARTY_PHONE_1("Counterparty Phone 1", DocumentType.receiptTypes),
    COUNTERPARTY_PHONE_2("Counterparty Phone 2", DocumentType.receiptTypes),
    COUNTERPARTY_WEBSITE("Counterparty Website", DocumentType.receiptTypes),
    COUNTERPARTY_NOTES("Counterparty Notes", DocumentType.receiptTypes),
    // End properties for receipts
    SUPPLIER_NAME("Supplier Name", DocumentType.purchaseTypes),
    SUPPLIER_ADDRESS("Supplier Address", DocumentType.purchaseTypes),
    SUPPLIER_CONTACT("Supplier Contact", DocumentType.purchaseTypes),
    SUPPLIER_FAX_NUMBER("Supplier Fax", DocumentType.purchaseTypes),
    SUPPLIER_EMAIL("Supplier Email", DocumentType.purchaseTypes),
    SUPPLIER_SALUTATION("Supplier Salutation", DocumentType.purchaseTypes),
    SUPPLIER_PHONE_1("Supplier Phone 1", DocumentType.purchaseTypes),
    SUPPLIER_PHONE_2("Supplier Phone 2", DocumentType.purchaseTypes),
    SUPPLIER_WEBSITE("Supplier Website", DocumentType.purchaseTypes),
    SUPPLIER_NOTES("Supplier Notes", DocumentType.purchaseTypes),
    CUSTOMER_NAME("Customer Name", DocumentType.customerTypes),
    CUSTOMER_ADDRESS("Customer Address", DocumentType.customerTypes),
    CUSTOMER_CONTACT("Customer Contact", DocumentType.customerTypes),
    CUSTOMER_FAX_NUMBER("Customer Fax", DocumentType.customerTypes),
    CUSTOMER_EMAIL("Customer Email", DocumentType.customerTypes),
    CUSTOMER_SALUTATION("Customer Salutation", DocumentType.customerTypes),
    CUSTOMER_PHONE_1("Customer Phone 1", DocumentType.customerTypes),
    CUSTOMER_PHONE_2("Customer Phone 2", DocumentType.customerTypes),
    CUSTOMER_WEBSITE("Customer Website", DocumentType.customerTypes),
    CUSTOMER_NOTES("Customer Notes", DocumentType.customerTypes),
    JOB("Job", DocumentType.printableTypes),
    DEPARTMENT("Department", DocumentType.printableTypes),
    COUNTERPARTY_DETAILS("Counterparty Details", DocumentType.receiptTypes),
    PURCHASE_ORDER_NUMBER("PO Number", DocumentType.INVOICE, DocumentType.CREDIT_NOTE,
            DocumentType.DELIVERY_NOTE),
    CUSTOMER_REF("Customer Ref", DocumentType.QUOTE),
    SUPPLIER_REF("Supplier Ref", DocumentType.purchaseTypes),
    TERMS("Terms", DocumentType.salesTypes),
    MEMO("Journal Memo", DocumentType.receiptTypes),
    DATE("Date", DocumentType.allTypes),
    PAGE("Page", DocumentType.allTypes),
    FREE_TEXT("Free Text", DocumentType.salesTypes),
    AMOUNT("Amount", DocumentType.receiptTypes),
    /**
     * DUE_DATE spans one sales and one purchase type, invoices only, so appliesTo(CREDIT_NOTE) is
     * false.
     */
    DUE_DATE("Due Date", DocumentType.INVOICE, DocumentType.PURCHASE_INVOICE),
    ALLOCATE_TO("Allocate To", DocumentType.receiptTypes),
    /**
     * PaymentListReport heads two of its columns with the bracketed tokens of ID_COLUMN and
     * TOTAL_COLUMN rather than fixed text.
     */
    ID_COLUMN("ID Col", DocumentType.receiptTypes),
    TOTAL_COLUMN("Total Col", DocumentType.receiptTypes),

    COMMENTS("Comments", DocumentType.salesTypes),
    SUBTOTAL("Subtotal", DocumentType.salesTypes),
    TAX_TOTAL("Tax Total", DocumentType.salesTypes),
    TOTAL("Total", DocumentType.salesTypes),
    PAID("Paid", DocumentType.invoiceAndCreditTypes),
    BALANCE("Balance", DocumentType.invoiceAndCreditTypes),
    // Fields used on customer statements
    NOT_OVERDUE("Current", DocumentType.CUSTOMER_STATEMENT),
    TO_30_DAYS_OVERDUE("1-30 Days", DocumentType.CUSTOMER_STATEMENT),
    TO_60_DAYS_OVERDUE("31-60 Days", DocumentType.CUSTOMER_STATEMENT),
    TO_90_DAYS_OVERDUE("61-90 Days", DocumentType.CUSTOMER_STATEMENT),
    ABOVE_90_DAYS_OVERDUE("90+ Days", DocumentType.CUSTOMER_STATEMENT);

    /**
     * Returns a new array on each call, so a caller may reorder or overwrite it without touching
     * the constants.
     */
    public static DocumentField[] copyValues() {
        return values().clone();
    }

    public final String label;

    /**
     * The key of the field's value in a document's token map: the label itself.
     */
    public final String key;

    /**
     * Fixed-size list over the array given to the constructor; appliesTo only reads it.
     */
    private final List documentTypes;

    private DocumentField(String label, DocumentType ... types) {
        this.label = label;
        this.key = label;
        documentTypes = Arrays.asList(types);
    }

    /**
     * The token that a layout cell holds in place of the field's value.
     */
    public String label() {
        // Unlike the label field, this returns the token: TOTAL.label is Total while TOTAL.label()
        // gives [Total].
        return bracketedLabel();
    }

    /**
     * Wraps the plain label in square brackets; InvoiceItemsReport puts TOTAL's result in its
     * totals cell.
     */
    public String bracketedLabel() {
        return "[" + label + "]";
    }

    /**
     * Tests membership with equals, so a null type gives false; PAID.appliesTo(PURCHASE_INVOICE)
     * is true and PAID.appliesTo(QUOTE) is false.
     */
    public boolean appliesTo(DocumentType type) {
        return documentTypes.contains(type);
    }
}
