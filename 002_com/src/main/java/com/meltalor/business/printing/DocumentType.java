/*
 * Names the ten kinds of business document, each with a display label, and sorts them into fixed
 * category arrays. The categories overlap: INVOICE, for example, sits in five of them, counting
 * ALL_TYPES.
 */
package com.meltalor.business.printing;

public enum DocumentType {

    INVOICE( "Invoice" ),
    QUOTE( "Quote" ),
    CREDIT_NOTE( "Credit Note" ),
    PURCHASE_INVOICE( "Purchase Invoice" ),
    PURCHASE_CREDIT_NOTE( "Purchase Credit Note" ),
    PURCHASE_ORDER( "Purchase Order" ),
    DELIVERY_NOTE( "Delivery Note" ),
    CUSTOMER_STATEMENT( "Customer Statement" ),
    RECEIPT( "Receipt" ),
    PAYMENT_NOTICE( "Payment Notice" ),
    ;

    public static DocumentType[] copyValues()
    {
        return values().clone();
    }

    public final String label;
    DocumentType( String label )
    {
        this.label = label;
    }

    /**
     * Copy of values(), so it lists all ten types in declaration order; every reader shares this
     * one array.
     */
    public static final DocumentType[] ALL_TYPES = copyValues();
    /**
     * The only category array that holds CUSTOMER_STATEMENT.
     */
    public static final DocumentType[] STATEMENT_TYPES = new DocumentType[] { INVOICE, QUOTE, CREDIT_NOTE, CUSTOMER_STATEMENT, DELIVERY_NOTE };
    public static final DocumentType[] PURCHASE_TYPES = new DocumentType[] { PURCHASE_INVOICE, PURCHASE_ORDER, PURCHASE_CREDIT_NOTE };
    public static final DocumentType[] CREDIT_CAPABLE_TYPES = new DocumentType[] { INVOICE, QUOTE, CREDIT_NOTE };
    public static final DocumentType[] NET_TYPES = new DocumentType[] { INVOICE, CREDIT_NOTE, PURCHASE_INVOICE, PURCHASE_CREDIT_NOTE };
    /**
     * Holds nine of the ten types; only CUSTOMER_STATEMENT is left out.
     */
    public static final DocumentType[] ITEMIZED_TYPES = new DocumentType[] { INVOICE, QUOTE, CREDIT_NOTE, PURCHASE_INVOICE, PURCHASE_CREDIT_NOTE, PURCHASE_ORDER, DELIVERY_NOTE, RECEIPT, PAYMENT_NOTICE };
    public static final DocumentType[] RECEIPT_TYPES = new DocumentType[] { RECEIPT, PAYMENT_NOTICE };
}
