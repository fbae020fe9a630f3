/*
 * Immutable pair of a clause type and its text. Value equality lets FilterState compare clause
 * lists and collect its non-empty clauses in a set.
 */
package com.meltalor.filter;

import org.apache.commons.lang.Validate;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AmountFormat;

public class ClauseValue {

    public static ClauseValue EMPTY = new ClauseValue(FilterType.ANY, "");
    final FilterType clause;
    final String value;

    public ClauseValue(final FilterType clause, final String value) {
        Validate.notNull(clause);
        Validate.notNull(value);
        this.clause = clause;
        this.value = value;
    }

    /**
     * Emptiness depends only on the text, so a CUSTOMER clause with "" counts as empty, just like
     * EMPTY.
     */
    final boolean isEmpty() {
        return this.value.equals("");
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof ClauseValue) {
            final ClauseValue o = (ClauseValue) object;
            return this.clause == o.clause && this.value.equals(o.value);
        } else
            return super.equals(object);
    }

    public FilterType getClause() {
        return this.clause;
    }

    @Override
    public int hashCode() {
        return this.clause.hashCode() + this.value.hashCode() * 17;
    }

    /**
     * Parses the text only for AMOUNT clauses and returns null for every other type.
     * TransactionFilter.isInvalidAmount treats a null parse of non-empty text as an invalid
     * amount.
     */
    public Amount getAccount() {
        if (this.clause != FilterType.AMOUNT)
            return null;
        else
            return AmountFormat.parseAmount(this.value, true);
    }

}
