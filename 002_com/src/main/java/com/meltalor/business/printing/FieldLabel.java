/*
 * Names the fields a printed business document can show, each with its display text and the
 * document types it belongs to. Each constant passes one or more DocumentType values to the
 * constructor, which keeps them as a list. appliesTo then answers whether a given type is in that
 * list, so callers can pick the fields relevant to one document type. all() returns a copy of the
 * constants, and bracketedLabel() returns the label wrapped in square brackets.
 */
package com.meltalor.business.printing;

import static com.meltalor.business.printing.DocumentType.*;

import java.util.Arrays;
import java.util.List;

public enum FieldLabel {
    /**
     * Number fields are split by type: INVOICE_NO covers both invoices and delivery notes, while
     * quotes and credit notes each get their own label.
     */
    INVOICE_NO("Invoice No", INVOICE, DELIVERY_NOTE), QUOTE_NO("Quote No", QUOTE), CREDIT_NO("Credit No", CREDIT_NOTE),
    ID("ID", ALL_TYPES), BUSINESS_NAME("Business Name", ALL_TYPES), BUSINESS_DETAILS("Business Details", ALL_TYPES),
    CUSTOMER_DETAILS("Customer Details", STATEMENT_TYPES), SUPPLIER_DETAILS("Supplier Details", PURCHASE_TYPES),
    SHIP_TO_DETAILS("Ship To", INVOICE, DELIVERY_NOTE), CUSTOMER_VAT_NUMBER("Customer VAT Number", STATEMENT_TYPES),

    COUNTERPARTY_NAME("Counterparty Name", RECEIPT_TYPES), COUNTERPARTY_ADDRESS("Counterparty Address", RECEIPT_TYPES),
    COUNTERPARTY_CONTACT("Counterparty Contact", RECEIPT_TYPES),
    COUNTERPARTY_FAX_NUMBER("Counterparty Fax", RECEIPT_TYPES), COUNTERPARTY_EMAIL("Counterparty Email", RECEIPT_TYPES),
    COUNTERPARTY_SALUTATION("Counterparty Salutation", RECEIPT_TYPES),
    COUNTERPARTY_PHONE_1("Counterparty Phone 1", RECEIPT_TYPES), COUNTERPARTY_PHONE_2("Counterparty Phone 2", RECEIPT_TYPES),
    COUNTERPARTY_WEBSITE("Counterparty Website", RECEIPT_TYPES), COUNTERPARTY_NOTES("Counterparty Notes", RECEIPT_TYPES),

    SUPPLIER_NAME("Supplier Name", PURCHASE_TYPES), SUPPLIER_ADDRESS("Supplier Address", PURCHASE_TYPES),
    SUPPLIER_CONTACT("Supplier Contact", PURCHASE_TYPES), SUPPLIER_FAX_NUMBER("Supplier Fax", PURCHASE_TYPES),
    SUPPLIER_EMAIL("Supplier Email", PURCHASE_TYPES), SUPPLIER_SALUTATION("Supplier Salutation", PURCHASE_TYPES),
    SUPPLIER_PHONE_1("Supplier Phone 1", PURCHASE_TYPES), SUPPLIER_PHONE_2("Supplier Phone 2", PURCHASE_TYPES),
    SUPPLIER_WEBSITE("Supplier Website", PURCHASE_TYPES), SUPPLIER_NOTES("Supplier Notes", PURCHASE_TYPES),

    CUSTOMER_NAME("Customer Name", STATEMENT_TYPES), CUSTOMER_ADDRESS("Customer Address", STATEMENT_TYPES),
    CUSTOMER_CONTACT("Customer Contact", STATEMENT_TYPES), CUSTOMER_FAX_NUMBER("Customer Fax", STATEMENT_TYPES),
    CUSTOMER_EMAIL("Customer Email", STATEMENT_TYPES), CUSTOMER_SALUTATION("Customer Salutation", STATEMENT_TYPES),
    CUSTOMER_PHONE_1("Customer Phone 1", STATEMENT_TYPES), CUSTOMER_PHONE_2("Customer Phone 2", STATEMENT_TYPES),
    CUSTOMER_WEBSITE("Customer Website", STATEMENT_TYPES), CUSTOMER_NOTES("Customer Notes", STATEMENT_TYPES),

    JOB("Job", ITEMIZED_TYPES), DEPARTMENT("Department", ITEMIZED_TYPES),
    COUNTERPARTY_DETAILS("Counterparty Details", RECEIPT_TYPES), PURCHASE_ORDER_NUMBER("PO Number", INVOICE, CREDIT_NOTE, DELIVERY_NOTE),
    CUSTOMER_REF("Customer Ref", QUOTE), SUPPLIER_REF("Supplier Ref", PURCHASE_TYPES), TERMS("Terms", CREDIT_CAPABLE_TYPES),
    MEMO("Journal Memo", RECEIPT_TYPES), DATE("Date", ALL_TYPES), PAGE("Page", ALL_TYPES),
    FREE_TEXT("Free Text", CREDIT_CAPABLE_TYPES), AMOUNT("Amount", RECEIPT_TYPES),

    DUE_DATE("Due Date", INVOICE, PURCHASE_INVOICE), ALLOCATE_TO("Allocate To", RECEIPT_TYPES),
    ID_COLUMN("ID Col", RECEIPT_TYPES), TOTAL_COLUMN("Total Col", RECEIPT_TYPES),

    COMMENTS("Comments", CREDIT_CAPABLE_TYPES), SUBTOTAL("Subtotal", CREDIT_CAPABLE_TYPES), TAX_TOTAL("Tax Total", CREDIT_CAPABLE_TYPES),
    TOTAL("Total", CREDIT_CAPABLE_TYPES), PAID("Paid", NET_TYPES), BALANCE("Balance", NET_TYPES),

    /**
     * Ageing buckets apply only to CUSTOMER_STATEMENT; their texts show the overdue day ranges,
     * from current up to more than 90 days.
     */
    NOT_OVERDUE("Current", CUSTOMER_STATEMENT), TO_30_DAYS_OVERDUE("1-30 Days", CUSTOMER_STATEMENT),
    TO_60_DAYS_OVERDUE("31-60 Days", CUSTOMER_STATEMENT), TO_90_DAYS_OVERDUE("61-90 Days", CUSTOMER_STATEMENT),
    ABOVE_90_DAYS_OVERDUE("90+ Days", CUSTOMER_STATEMENT);

    /**
     * Returns an array the caller owns, so sorting or overwriting it does not affect other callers
     * or the enum's declaration order.
     */
    public static FieldLabel[] all() {
        return FieldLabel.values().clone();
    }

    public final String label;
    private final List<DocumentType> categories;

    private FieldLabel(String label, DocumentType... categories) {
        this.label = label;
        // Arrays.asList keeps the types in a fixed-size list view over the varargs array; nothing
        // here changes it afterwards.
        this.categories = Arrays.asList(categories);
    }

    /**
     * For example, INVOICE_NO gives "[Invoice No]".
     */
    public String bracketedLabel() {
        return "[" + label + "]";
    }

    /**
     * This is an exact membership test using equals through List.contains; a type not among the
     * values passed to the constructor yields false.
     */
    public boolean appliesTo(DocumentType documentType) {
        return categories.contains(documentType);
    }
}
