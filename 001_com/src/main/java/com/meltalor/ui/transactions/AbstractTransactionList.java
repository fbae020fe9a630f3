/*
 * Turns the ledger's documents into display rows for a list. getFilteredTransactions copies every
 * ledger document, keeps those that pass the criteria, sorts them with getSortOrder and caches the
 * result as an unmodifiable list. buildGroupedTransactions asks the subclass's createRows for each
 * kept document, flattens the rows into one cached list and records where each document's rows
 * start, which indexOf then reads. Neither cache is cleared here, so one list object keeps the
 * ledger and criteria as they were at first use.
 */
package com.meltalor.ui.transactions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.IterableAdapter;

public abstract class AbstractTransactionList {
    
    protected final Workspace workspace;
    
    protected final TransactionCriteria criteria;
    
    private List filteredTransactions = null;
    
    private ArrayList groupedTransactions;

    private Map groupOffsets;

    private final Comparator sortOrder;

    protected final boolean grouped;
    
    public AbstractTransactionList(Workspace workspace, TransactionCriteria criteria, Comparator sortOrder, boolean grouped) {
        
        Validate.notNull(workspace);
        Validate.notNull(criteria);
        Validate.notNull(sortOrder);
        
        this.criteria = criteria;
        this.workspace = workspace;
        this.sortOrder = sortOrder;
        this.grouped = grouped;
    }

    public List buildGroupedTransactions() {
        
        // Built once; later calls, including those from indexOf, return this same list.
        if (groupedTransactions != null) return groupedTransactions;
        
        groupedTransactions = new ArrayList();
        
        groupOffsets = new HashMap();
        
        final List list = getFilteredTransactions();

        // mapRows calls createRows for every document before any row is copied, so a subclass that
        // keeps state across calls, such as BalancedTransactionList's running balance, has
        // finished its pass before the list is assembled.
        final Map map = mapRows(list);
        
        for (final Iterator i = list.iterator(); i.hasNext();) {

            final Document t = (Document) i.next();
            
            // The offset is the row count so far: if the first document yields one row and the
            // second two, their offsets are 0 and 1 and the list ends with three rows.
            groupOffsets.put(t, new Integer(groupedTransactions.size()));
            
            groupedTransactions.addAll((Collection) map.get(t));
        }
        
        return groupedTransactions;
    }

    private Map mapRows(List list) {
        
        if (grouped) {
            list = new IterableAdapter(list);
        }
        
        final Map map = new HashMap();
        
        for (final Iterator i = list.iterator(); i.hasNext();) {
            final Document t = (Document) i.next();
            map.put(t, createRows(t));
        }
        
        return map;
    }

    public List<com.meltalor.business.Document> getFilteredTransactions() {

        if (filteredTransactions == null) {
            filteredTransactions = Collections.unmodifiableList(computeFilteredTransactions());
        }
        
        return filteredTransactions;
    }

    private List computeFilteredTransactions() {
        
        // Copied so that removing non-matching documents leaves the ledger's own collection
        // untouched.
        final List list = new ArrayList(workspace.getLedger().getAll());
        
        for (final Iterator i = list.iterator(); i.hasNext();) {
            
            final Document t = (Document) i.next();
            
            if (!matchesFilter(t)) {
                i.remove();
            }
        }
        
        // getSortOrder is overridable, so a subclass may sort by a comparator other than the one
        // passed in.
        Collections.sort(list, getSortOrder());
        
        return list;
    }

    private boolean matchesFilter(final Document t) {
        return criteria.excludes(t.getDate()) &&
               criteria.matches(t);
    }

    protected Comparator getSortOrder() {
        return sortOrder;
    }

    protected abstract List createRows(Document t);
    
    protected abstract String getCountFormat();

    public final String getCaption() {
        // Counts kept documents, not rows; with three documents and BalancedTransactionList's
        // pattern this gives "3 Transactions".
        return MessageFormat.format(getCountFormat(), new Integer(getRowCount()));
    }

    protected int getRowCount() {
        return getFilteredTransactions().size();
    }

    public int indexOf(Document row2) {
        // Builds the rows first so groupOffsets exists; a document that was filtered out or is not
        // in the ledger gives -1.
        buildGroupedTransactions();
        Integer intObj = (Integer) groupOffsets.get(row2);
        if (intObj == null) return -1;
        return intObj.intValue();
    }

    public TransactionCriteria getCriteria() {
        return criteria;
    }
}
