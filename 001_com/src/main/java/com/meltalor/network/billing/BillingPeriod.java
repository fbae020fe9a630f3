package com.meltalor.network.billing;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Amount;

/**
 * One subscription period as the server bills it: its dates, the amount and the VAT on it, whether
 * and when it was paid, the plan and the currency.
 */
public class BillingPeriod {
    public final int id;
    public final SimpleDate startDate;
    public final SimpleDate endDate;
    public final Amount amount;
    public final Amount tax;
    public final boolean paid;
    public final SimpleDate paidDate;
    public final String planName;
    public final String currency;

    public BillingPeriod(int id, SimpleDate startDate, SimpleDate endDate, Amount amount, Amount tax,
            boolean paid, SimpleDate paidDate, String planName, String currency) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.amount = amount;
        this.tax = tax;
        this.paid = paid;
        this.paidDate = paidDate;
        this.planName = planName;
        this.currency = currency;
    }
}
