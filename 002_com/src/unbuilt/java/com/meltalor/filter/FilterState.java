/*
 * Immutable snapshot of a transaction filter: the from and to date text, the
 * TransactionFilterType, an include-all flag and exactly two ClauseValue slots. Every with method
 * builds a new instance, so TransactionFilter can compare old and new states and SetFilterAction
 * can hold one that never changes afterwards. equals compares every part, while isEquivalentTo
 * ignores the include-all flag, empty clauses and slot order.
 */
package com.meltalor.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

import com.meltalor.business.accounts.Amount;

public class FilterState {

    private final String fromDate;
    private final String toDate;
    private final TransactionFilterType company;
    private final boolean includeAll;
    private final List clauses;

    public FilterState(final String fromDate, final String toDate, final TransactionFilterType company,
            final boolean includeAll, final List clauses) {
        Validate.notNull(fromDate);
        Validate.notNull(toDate);
        Validate.notNull(company);
        Validate.notNull(clauses);
        // Two slots is a fixed rule. TransactionFilter matches it by building two ClauseSlot
        // objects and by looping findError over indexes 0 and 1.
        Validate.isTrue(clauses.size() == 2);
        this.includeAll = includeAll;
        this.company = company;
        this.fromDate = fromDate;
        this.toDate = toDate;
        // The list is copied before it is wrapped, so later changes to the caller's list don't
        // reach this state.
        this.clauses = Collections.unmodifiableList(new ArrayList(clauses));
    }

    public FilterState withToDate(final String toDate) {
        return withDates(this.fromDate, toDate);
    }

    public FilterState withFromDate(final String fromDate) {
        return withDates(fromDate, this.toDate);
    }

    public FilterState withDates(final String fromDate, final String toDate) {
        return new FilterState(fromDate, toDate, this.company, this.includeAll, this.clauses);
    }

    /**
     * Keeps the slot's current clause type and replaces only its text.
     */
    public FilterState withValue(final String value, final int sectionIndex) {
        return withClauseValue(getClause(sectionIndex), value, sectionIndex);
    }

    /**
     * Changing a slot's clause type always clears its text. For example, switching slot 1 from
     * AMOUNT "10" to CUSTOMER gives CUSTOMER "".
     */
    public FilterState withClause(final FilterType clause, final int sectionIndex) {
        return withClauseValue(clause, "", sectionIndex);
    }

    /**
     * Rebuilds the list and replaces only the slot at sectionIndex. An index outside 0..1 replaces
     * nothing and yields an equal copy.
     */
    public FilterState withClauseValue(final FilterType clause, final String value, final int sectionIndex) {
        final List newClauses = new ArrayList();
        for (int sectionNumber = 0; sectionNumber < this.clauses.size(); sectionNumber++) {
            final ClauseValue oldValue = (ClauseValue) this.clauses.get(sectionNumber);
            newClauses.add(sectionNumber == sectionIndex ? new ClauseValue(clause, value) : oldValue);
        }
        return new FilterState(this.fromDate, this.toDate, this.company, this.includeAll, newClauses);
    }

    // Changing the include-all flag also clears both clauses.
    public FilterState withIncludeAll(final boolean value) {
        return new FilterState(this.fromDate, this.toDate, this.company, value,
                Arrays.asList(new ClauseValue[] { ClauseValue.EMPTY, ClauseValue.EMPTY }));
    }

    public String getValue(final int sectionIndex) {
        return ((ClauseValue) this.clauses.get(sectionIndex)).value;
    }

    public FilterType getClause(final int sectionIndex) {
        return ((ClauseValue) this.clauses.get(sectionIndex)).clause;
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public String getToDate() {
        return this.toDate;
    }

    public TransactionFilterType getCompany() {
        return this.company;
    }

    public boolean isIncludeAll() {
        return this.includeAll;
    }

    public List getClauses() {
        return this.clauses;
    }

    /**
     * Used by SetFilterAction.isSameAs. For example, clauses [ANY "", AMOUNT "10"] and [AMOUNT
     * "10", CUSTOMER ""] are equivalent because both reduce to the set {AMOUNT "10"}, and
     * includeAll may differ.
     */
    public boolean isEquivalentTo(final FilterState other) {
        return this.fromDate.equals(other.fromDate)
                && this.toDate.equals(other.toDate)
                && this.company == other.company
                && hasSameClauses(other);
    }

    private boolean hasSameClauses(final FilterState other) {
        return getNonEmptyClauses().equals(other.getNonEmptyClauses());
    }

    /**
     * Relies on ClauseValue equals and hashCode, so two identical non-empty clauses collapse into
     * one set entry.
     */
    private Set getNonEmptyClauses() {
        final Set filters = new HashSet();
        for (final Iterator iter = this.clauses.iterator(); iter.hasNext();) {
            final ClauseValue value = (ClauseValue) iter.next();
            if (!value.isEmpty())
                filters.add(value);
        }
        return filters;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof FilterState) {
            final FilterState other = (FilterState) o;
            return this.includeAll == other.includeAll
                    && this.fromDate.equals(other.fromDate)
                    && this.toDate.equals(other.toDate)
                    && this.company == other.company
                    && this.clauses.equals(other.clauses);
        } else
            return false;
    }

    /**
     * Leaves out company and includeAll. States that differ only there share a hash code, which is
     * still consistent with equals.
     */
    @Override
    public int hashCode() {
        return this.fromDate.hashCode() + this.toDate.hashCode() + this.clauses.hashCode();
    }

    /**
     * Returns null unless the slot holds an AMOUNT clause; the parsing is done by
     * ClauseValue.getAccount.
     */
    public Amount getValueAsAccount(final int sectionIndex) {
        return ((ClauseValue) this.clauses.get(sectionIndex)).getAccount();
    }

}
