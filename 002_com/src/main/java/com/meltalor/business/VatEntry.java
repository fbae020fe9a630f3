/*
 * Holds one immutable VAT box amount on a date. negated() flips only the sign. matches() compares
 * the box by identity, the date by equals and the amount with compareTo, so 1.0 and 1.00 count as
 * equal.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import java.math.BigDecimal;

public class VatEntry {
    public final VatBox box;
    public final BigDecimal amount;
    public final SimpleDate date;

    public VatEntry(VatBox box, BigDecimal amount, SimpleDate date) {
        this.box = box;
        this.amount = amount;
        this.date = date;
    }

    public VatEntry negated() {
        return new VatEntry(this.box, this.amount.negate(), this.date);
    }

    public boolean matches(VatEntry other) {
        return this.box == other.box && this.date.equals(other.date)
                && this.amount.compareTo(other.amount) == 0;
    }
}
