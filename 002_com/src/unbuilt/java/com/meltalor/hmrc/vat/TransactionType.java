/*
 * Kinds of transaction action; copyValues returns a cloned array, so callers may change it without
 * affecting each other.
 */
package com.meltalor.hmrc.vat;

public enum TransactionType
{
    GENERAL_PAYMENT,
    SIMPLE_INCOME,
    SIMPLE_EXPENSE,
    BANK_TRANSFER,
    BANK_WITHDRAWAL,
    BANK_DEPOSIT,
    INVOICE_PAYMENT,
    ADVANCE_PAYMENT,
    KEEP_EXISTING_TRANSACTION,
    INVALID_ACTION;
    
    public static TransactionType[] copyValues()
    {
        return values().clone();
    }
}
