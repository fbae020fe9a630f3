/*
 * Immutable filter made of a transaction type, an optional date range and exactly two record
 * criteria: the first holds the account and the second an extra restriction. A transaction matches
 * when its type is accepted and every criterion matches. Dates are checked separately through
 * isInRange. withCriterion returns a copy in which only the second criterion is replaced.
 */
package com.meltalor.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.date.SimpleDate;

import com.meltalor.business.Budget;
import com.meltalor.business.Transaction2;
import com.meltalor.business.account.Account2;

import org.apache.commons.lang.Validate;

/**
 * Holds settings for how to filter transactions
 */
public final class ReportFilter {
    /**
     * Accepts every type, has no dates, and uses RecordFilter.ALL for both criteria.
     */
    public final static ReportFilter ALL = new ReportFilter(
            TransactionFilterType.ALL_TRANSACTIONS,
            null,
            null,
            RecordFilter.ALL,
            RecordFilter.ALL);
    private final TransactionFilterType transactionType;
    private final SimpleDate fromDate;
    private final SimpleDate toDate;
    public static final Budget NO_ACCOUNT = new Budget(-1, "[None]");
    /**
     * Exactly two RecordFilter entries. getAccount reads index 0, and isUnrestricted and
     * withCriterion use index 1.
     */
    private final List criteria;

    public ReportFilter(final TransactionFilterType criteria, final SimpleDate fromDate, final SimpleDate toDate, final RecordFilter kind,
            final RecordFilter account) {
        this(criteria, fromDate, toDate, buildCriteria(kind, account));
    }

    private static List buildCriteria(final RecordFilter kind, final RecordFilter account) {
        final var result = new ArrayList();
        result.add(kind);
        result.add(account);
        return result;
    }

    public ReportFilter(final TransactionFilterType criteria, final SimpleDate fromDate, final SimpleDate toDate, final List values) {
        Validate.notNull(criteria);
        // Index-based access elsewhere depends on this size of two. The list is wrapped as an
        // unmodifiable view rather than copied, so later changes by the caller still show through.
        Validate.isTrue(values.size() == 2);

        this.criteria = Collections.unmodifiableList(values);
        this.transactionType = criteria;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public boolean isInRange(final SimpleDate date) {
        // The range applies only when both ends are set; if either end is null, every date counts
        // as in range.
        return !this.hasDates() || !this.isOutsideRange(date);
    }

    public boolean matches(final Transaction2 t) {
        return this.transactionType.accepts(t) && this.matchesAll(t);
    }

    private boolean matchesAll(final Transaction2 t) {
        final var it = this.criteria.iterator();
        while (it.hasNext()) {
            final var criterion = (RecordFilter)it.next();
            if (!criterion.matches(t))
                return false;
        }

        return true;
    }

    private boolean hasDates() {
        return this.fromDate != null && this.toDate != null;
    }

    private boolean isOutsideRange(final SimpleDate date) {
        return date.isBefore(this.fromDate) || date.isAfter(this.toDate);
    }

    public Account2 getAccount() {
        final var filter = (RecordFilter)this.criteria.get(0);
        // Casts the first criterion's value to Account2, so that criterion must hold an account or
        // null.
        return (Account2)filter.value;
    }

    public boolean isUnrestricted() {
        // Compares by identity with the shared ALL instance, so only that exact instance counts as
        // unrestricted.
        return this.criteria.get(1) == RecordFilter.ALL;
    }

    public ReportFilter withCriterion(final RecordFilter criterion) {
        // Copies the list before replacing index 1, so this filter keeps its own criteria. The
        // type and dates carry over unchanged.
        final var criteria = new ArrayList(this.criteria);
        criteria.set(1, criterion);
        return new ReportFilter(this.transactionType, this.fromDate, this.toDate, criteria);
    }
}
