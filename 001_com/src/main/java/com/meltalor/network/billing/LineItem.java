/*
 * Holds one invoice line as three public final fields set once by the constructor; nothing here
 * computes, checks or rounds them.
 */
package com.meltalor.network.billing;

import com.meltalor.business.accounts.Amount;

/**
 * One line of a subscription invoice: what it is for, its net price and the VAT on it (amount).
 */
public class LineItem {
    public final String description;
    public final Amount unitPrice;
    public final Amount amount;

    public LineItem(String description, Amount unitPrice, Amount amount) {
        this.description = description;
        this.unitPrice = unitPrice;
        this.amount = amount;
    }
}
