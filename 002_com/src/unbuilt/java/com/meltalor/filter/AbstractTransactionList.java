/*
 * Builds the rows of a report. It copies every journal transaction, keeps those in the filter's
 * date range that the filter also matches, sorts them, and expands each into rows through the
 * subclass's groupFor. The filtered list and the row list are each built on first request and then
 * reused, so this instance never rebuilds them. indexOf maps a transaction to the position of its
 * first row. getTitle formats the subclass's title pattern with the filtered count.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.AccountSettings;
import com.meltalor.util.SortedList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Holds list of selected transactions which applies filter to list of all
 * transactions
 */
public abstract class AbstractTransactionList {
    protected final AccountSettings settings;
    protected final ReportFilter filter;
    /**
     * Unmodifiable result of filterAndSort; null until getFilteredTransactions first runs.
     */
    private List filteredCache = null;
    /**
     * Flattened rows of all filtered transactions; built, together with indexByTransaction, on the
     * first call to getEntries.
     */
    private ArrayList entries;
    /**
     * Maps each filtered transaction to the Integer offset of its first row in entries.
     */
    private Map indexByTransaction;
    private final Comparator comparator;
    protected final boolean grouped;

    public AbstractTransactionList(final AccountSettings settings, final ReportFilter filter, final Comparator comparator, final boolean grouped) {
        Validate.notNull(settings);
        Validate.notNull(filter);
        Validate.notNull(comparator);
        this.filter = filter;
        this.settings = settings;
        this.comparator = comparator;
        this.grouped = grouped;
    }

    /**
     * Each offset is recorded before that transaction's rows are appended. For example, two rows
     * for the first transaction and one for the second give offsets 0 and 2. Rows follow the
     * filtered order even when grouping visited the transactions in another order.
     */
    public List getEntries() {
        if (this.entries != null) {
            return this.entries;
        }

        this.entries = new ArrayList();
        this.indexByTransaction = new HashMap();
        final var transactions = this.getFilteredTransactions();
        final var linesByTransaction = this.groupTransactions(transactions);
        for (final var transaction : transactions) {
            this.indexByTransaction.put(transaction, new Integer(this.entries.size()));
            this.entries.addAll((Collection)linesByTransaction.get(transaction));
        }

        return this.entries;
    }

    /**
     * When grouped, groupFor is called in SortedList order rather than filtered order, which
     * matters to subclasses whose groupFor keeps running state. The result is keyed by
     * transaction, so its own order is not used.
     */
    private Map groupTransactions(final List transactions) {
        final List source;
        if (this.grouped) {
            source = new SortedList(transactions);
        } else {
            source = transactions;
        }

        final Map result = new HashMap();

        for (final var t : (List<Transaction2>) source) {
            final List lines = this.groupFor(t);
            result.put(t, lines);
        }

        return result;
    }

    public List getFilteredTransactions() {
        if (this.filteredCache == null)
            this.filteredCache = Collections.unmodifiableList(this.filterAndSort());

        return this.filteredCache;
    }

    /**
     * Works on a copy of the journal so that removals leave the journal untouched, then sorts with
     * getComparator, which subclasses may replace.
     */
    private List filterAndSort() {
        final var result = new ArrayList(this.settings.getJournal().getAll());
        for (final var it = result.iterator(); it.hasNext();) {
            final var t = (Transaction2) it.next();
            if (!this.matches(t)) {
                it.remove();
            }
        }

        Collections.sort(result, this.getComparator());
        return result;
    }

    /**
     * The date range is checked first; the type and criteria checks run only for dates inside the
     * range.
     */
    private boolean matches(final Transaction2 t) {
        return this.filter.isInRange(t.getDate()) && this.filter.matches(t);
    }

    protected Comparator getComparator() {
        return this.comparator;
    }

    protected abstract List groupFor(Transaction2 t);

    protected abstract String getTitleFormat();

    public final String getTitle() {
        return MessageFormat.format(this.getTitleFormat(), new Object[] {
                new Integer(this.getCount()) });
    }

    protected int getCount() {
        return this.getFilteredTransactions().size();
    }

    /**
     * Calls getEntries first so that the index map exists. Returns -1 for a transaction that the
     * filter dropped.
     */
    public int indexOf(final Transaction2 t) {
        this.getEntries();
        final var result = (Integer)this.indexByTransaction.get(t);
        if (result == null)
            return -1;

        return result.intValue();
    }

    public ReportFilter getFilter() {
        return this.filter;
    }
}
