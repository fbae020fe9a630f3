/*
 * Names the roles an account can play in an AccountMapping; copyValues hands out a fresh array
 * that callers may change freely.
 */
package com.meltalor.business;

public enum AccountRole {

    ACCOUNTS_RECEIVABLE_FOR_INVOICES, ACCOUNTS_PAYABLE_FOR_INVOICES, DEFAULT_PAID_INTO_ACCOUNT, DEFAULT_PAID_FROM_ACCOUNT, RETAINED_EARNINGS_ACCOUNT, DEFAULT_INCOME_FOR_INVOICES,
    DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, DEFAULT_BANK_INTEREST, DEFAULT_BANK_FEES, TAX_LIABILITY, VAT_FLAT_RATE_INCOME;

    public static AccountRole[] copyValues() {
        return values().clone();
    }
}
