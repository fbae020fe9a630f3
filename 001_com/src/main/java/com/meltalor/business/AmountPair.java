/*
 * Pairs an invoice transaction with an amount; the constructor rejects a null for either, so both
 * final fields are always set.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import org.apache.commons.lang.Validate;

public class AmountPair
{
    public final InvoiceTransaction invoice;
    
    public final Amount amount;

    public AmountPair (InvoiceTransaction invoice, Amount amount)
    {
        Validate.notNull (invoice);
        Validate.notNull (amount);
        this.invoice = invoice;
        this.amount = amount;
    }
}
