package com.meltalor.business;

/**
 * Who accounts for the VAT of a transaction.
 *
 */
public enum VatHandling {

    SUPPLIER_COLLECTS_VAT, // "supplier collects vat from customer"
    /**
     * With this handling, VatTreatment requires a customer rate on purchases and UK transactions.
     */
    CUSTOMER_ACCOUNTS_FOR_VAT // the customer accounts for the VAT directly

}
