package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import org.apache.commons.lang.Validate;

/**
 * Pairs an invoice transaction with an amount; neither may be null.
 */
public class AmountPair
{
    public final InvoiceTransaction account;
    
    public final Amount amount;

    /** The invoice, under the name the aged balances use. */
    public final InvoiceTransaction transaction;
    
    public AmountPair (InvoiceTransaction account, Amount amount)
    {
        Validate.notNull (account);
        Validate.notNull (amount);
        this.account = account;
        this.amount = amount;
        this.transaction = account;
    }
}
