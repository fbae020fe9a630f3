/*
 * Lists the kinds of business document, each with a display label, and defines the group arrays
 * that DocumentField uses to say where each field appears.
 */
package com.meltalor.business.documents;

public enum DocumentType {
    INVOICE("Invoice"), QUOTE("Quote"), CREDIT_NOTE("Credit Note"),
    PURCHASE_INVOICE("Purchase Invoice"), PURCHASE_CREDIT_NOTE("Purchase Credit Note"),
    PURCHASE_ORDER("Purchase Order"), DELIVERY_NOTE("Delivery Note"),
    CUSTOMER_STATEMENT("Customer Statement"), RECEIPT("Receipt"), PAYMENT_NOTICE("Payment Notice");

    /**
     * Static fields initialize after the enum constants, so copyValues already sees all ten; each
     * group is a public array shared by every field that names it.
     */
    public static final DocumentType[] allTypes = copyValues();
    public static final DocumentType[] customerTypes = {
        INVOICE, QUOTE, CREDIT_NOTE, CUSTOMER_STATEMENT, DELIVERY_NOTE
    };
    public static final DocumentType[] purchaseTypes = {
        PURCHASE_INVOICE, PURCHASE_ORDER, PURCHASE_CREDIT_NOTE
    };
    public static final DocumentType[] salesTypes = {
        INVOICE, QUOTE, CREDIT_NOTE
    };
    public static final DocumentType[] invoiceAndCreditTypes = {
        INVOICE, CREDIT_NOTE, PURCHASE_INVOICE, PURCHASE_CREDIT_NOTE
    };
    /**
     * Every type but CUSTOMER_STATEMENT.
     */
    public static final DocumentType[] printableTypes = {
        INVOICE, QUOTE, CREDIT_NOTE, PURCHASE_INVOICE, PURCHASE_CREDIT_NOTE,
        PURCHASE_ORDER, DELIVERY_NOTE, RECEIPT, PAYMENT_NOTICE
    };
    public static final DocumentType[] receiptTypes = {
        RECEIPT, PAYMENT_NOTICE
    };

    public final String label;

    DocumentType(String label) {
        this.label = label;
    }

    public static DocumentType[] copyValues() {
        return values().clone();
    }
}
