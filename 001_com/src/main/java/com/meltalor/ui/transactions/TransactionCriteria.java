/*
 * Filter settings for a transaction list: a type filter, an optional date range and exactly two
 * conditions, the first of which carries the account. Lists query it through excludes and matches,
 * and withSecondCondition returns a changed copy instead of altering this one.
 */
package com.meltalor.ui.transactions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account2;

import app.date.SimpleDate;

public final class TransactionCriteria {

    /**
     * No type restriction, no dates, and both conditions set to FilterCriterion.ALL.
     */
    public static final TransactionCriteria DEFAULT = new TransactionCriteria(
        TransactionFilter.ALL_TRANSACTIONS,
        null, null, FilterCriterion.ALL, FilterCriterion.ALL);

    private final TransactionFilter type;

    private final SimpleDate startDate;
    
    private final SimpleDate endDate;

    public static final Job NONE_OPTION = new Job(-1, "[None]");

    private final List conditions;

    public TransactionCriteria(final TransactionFilter type,
                               final SimpleDate startDate,
                               final SimpleDate endDate,
                               final FilterCriterion first,
                               final FilterCriterion second) {
        // listOf builds a fresh list, so conditions given this way cannot change from outside.
        this(type, startDate, endDate, listOf(first, second));
    }

    private static List listOf(final FilterCriterion first, final FilterCriterion second) {
        final List list = new ArrayList();
        list.add(first);
        list.add(second);
        return list;
    }

    public TransactionCriteria(final TransactionFilter type,
                               final SimpleDate startDate,
                               final SimpleDate endDate, final List conditions) {

        Validate.notNull(type);
        // A null list fails at size() before this check; any length other than two is rejected.
        Validate.isTrue(conditions.size() == 2);

        // Wraps rather than copies, so later changes to the caller's list show through this view.
        this.conditions = Collections.unmodifiableList(conditions);
        
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public boolean excludes(final SimpleDate date) {
        return hasDates() && !isOutsideRange(date);
    }

    public boolean matches(Document t) {
        // The type filter runs first; conditions are checked only for documents it accepts, and
        // every condition must match.
        return type.matches(t) && matchesConditions(t);
    }

    private boolean matchesConditions(final Document t) {
        for (final Iterator i = conditions.iterator(); i.hasNext();) {
            final FilterCriterion criterion = (FilterCriterion) i.next();
            if (!criterion.matches(t)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasDates() {
        // A range set on only one side counts as no range.
        return startDate != null && endDate != null;
    }

    private boolean isOutsideRange(final SimpleDate date) {
        return date.isBefore(this.startDate) || date.isAfter(this.endDate);
    }

    public Account2 getAccount() {
        // Reads the first condition's value; a value that is not an Account2 throws
        // ClassCastException.
        return (Account2) ((FilterCriterion) conditions.get(0)).value;
    }

    public boolean isSecondaryUnset() {
        // Identity check against the ALL constant, so only that instance counts as unset.
        return conditions.get(1) == FilterCriterion.ALL;
    }

    public TransactionCriteria withSecondCondition(final FilterCriterion condition) {
        // Copies the conditions so this criteria keeps its own second condition.
        final ArrayList other = new ArrayList(conditions);
        other.set(1, condition);
        return new TransactionCriteria(type, startDate, endDate, other);
    }
}
