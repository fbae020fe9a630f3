/*
 * Keeps the list exactly as given, with no copy; it is a raw List, so readers cast each entry to
 * PaymentRecord.
 */
package com.meltalor.network.billing;

import app.date.SimpleDate;

import java.util.List;

/**
 * The paid periods of the account, as PaymentRecord entries, and the date the next payment is due.
 */
public class PaymentHistory {
    public final List entries;
    public final SimpleDate asOfDate;

    public PaymentHistory(List entries, SimpleDate asOfDate) {
        this.entries = entries;
        this.asOfDate = asOfDate;
    }
}
