package com.meltalor.business;

public enum DocumentType {
    SALES_INVOICE,
    MONEY_IN,
    MONEY_OUT,
    ALLOC_CREDIT,
    GENERAL_TXN,
    SALES_CREDIT_NOTE,
    PURCHASE_INVOICE,
    PURCHASE_CREDIT_NOTE,
    QUOTE,
    PURCHASE_ORDER;
    /**
     * Callers receive their own array and may change it.
     */
    public static DocumentType[] all(){ return (DocumentType[])values().clone(); }
}
