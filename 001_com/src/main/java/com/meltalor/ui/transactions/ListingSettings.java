/*
 * Every with method builds a new instance through the constructor, so each result is checked again
 * for non-null texts and filter and exactly two criteria. Criteria are copied into an unmodifiable
 * list, so later changes to the caller's list do not reach the settings. Slots are addressed by
 * column index 0 or 1. equals compares every field, while sameAs is looser.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The filter of a transaction listing, as an immutable value: the from and to date texts (empty is
 * open-ended), the kind of transactions, whether detail rows are shown, and exactly two criteria.
 * The with methods return new settings.
 */
public class ListingSettings {
    private final String fromText;
    private final String toText;
    private final TransactionFilter transactionFilter;
    private final boolean includeDetail;
    private final List criteria;

    public ListingSettings(String fromText, String toText, TransactionFilter transactionFilter, boolean includeDetail, List criteria) {
        Validate.notNull(fromText);
        Validate.notNull(toText);
        Validate.notNull(transactionFilter);
        Validate.notNull(criteria);
        // A criteria list of any other size throws IllegalArgumentException.
        Validate.isTrue(criteria.size() == 2);
        this.fromText = fromText;
        this.toText = toText;
        this.transactionFilter = transactionFilter;
        this.includeDetail = includeDetail;
        this.criteria = Collections.unmodifiableList(new ArrayList(criteria));
    }

    public String fromText() {
        return fromText;
    }

    public String toText() {
        return toText;
    }

    public TransactionFilter transactionFilter() {
        return transactionFilter;
    }

    public boolean includeDetail() {
        return includeDetail;
    }

    public List criteria() {
        return criteria;
    }

    public FilterType typeAt(int column) {
        // An index other than 0 or 1 throws IndexOutOfBoundsException; valueAt, amountAt and the
        // with methods share this rule.
        return ((FilterCriterion2) criteria.get(column)).type;
    }

    public String valueAt(int column) {
        return ((FilterCriterion2) criteria.get(column)).value;
    }

    /**
     * The amount of an AMOUNT criterion; null for other types and for text that does not parse.
     */
    public Amount amountAt(int column) {
        if (typeAt(column) != FilterType.AMOUNT) {
            return null;
        }
        return AmountFormat.parseAmount(valueAt(column), true);
    }

    public ListingSettings withDates(String fromText, String toText) {
        return new ListingSettings(fromText, toText, transactionFilter, includeDetail, criteria);
    }

    public ListingSettings withFromDate(String fromText) {
        // The parameter shadows the field, so fromText is the new value and toText is the current
        // one; withToDate does the reverse.
        return withDates(fromText, toText);
    }

    public ListingSettings withToDate(String toText) {
        return withDates(fromText, toText);
    }

    public ListingSettings withIncludeDetail(boolean includeDetail) {
        return new ListingSettings(fromText, toText, transactionFilter, includeDetail, criteria);
    }

    /**
     * Changing a slot's type clears its text.
     */
    public ListingSettings withType(FilterType type, int column) {
        return withCriterion(new FilterCriterion2(type, ""), column);
    }

    /**
     * Keeps the slot's type and replaces only its text.
     */
    public ListingSettings withValue(String value, int column) {
        // Example: an AMOUNT slot with text "5" given "12" becomes AMOUNT with "12"; withType on
        // that slot would give AMOUNT with empty text instead.
        return withCriterion(new FilterCriterion2(typeAt(column), value), column);
    }

    private ListingSettings withCriterion(FilterCriterion2 criterion, int column) {
        List newCriteria = new ArrayList(criteria);
        // Changes a copy; this instance keeps its criteria.
        newCriteria.set(column, criterion);
        return new ListingSettings(fromText, toText, transactionFilter, includeDetail, newCriteria);
    }

    /**
     * Looser than equals: it ignores the detail flag, the order of the criteria and criteria with
     * empty text.
     */
    public boolean sameAs(ListingSettings other) {
        // The filter compares by reference. Example: criteria [(AMOUNT, "5"), NONE] match [NONE,
        // (AMOUNT, "5")] here, while equals is false because the order differs. Two equal
        // non-empty criteria collapse into one set element.
        return fromText.equals(other.fromText) && toText.equals(other.toText) && transactionFilter == other.transactionFilter
                && nonEmptyCriteria().equals(other.nonEmptyCriteria());
    }

    private Set nonEmptyCriteria() {
        Set result = new HashSet();
        for (Iterator i = criteria.iterator(); i.hasNext();) {
            FilterCriterion2 criterion = (FilterCriterion2) i.next();
            // Drops criteria with empty text whatever their type, so a typed but empty slot counts
            // the same as NONE.
            if (!criterion.isEmpty()) {
                result.add(criterion);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListingSettings)) {
            return false;
        }
        ListingSettings other = (ListingSettings) o;
        // Compares the criteria slot by slot, in order.
        return includeDetail == other.includeDetail && fromText.equals(other.fromText) && toText.equals(other.toText)
                && transactionFilter == other.transactionFilter && criteria.equals(other.criteria);
    }

    @Override
    public int hashCode() {
        // Leaves out the detail flag and the filter, which still keeps equal settings hashing
        // alike, since these fields are a subset of what equals compares.
        return fromText.hashCode() + toText.hashCode() + criteria.hashCode();
    }
}
