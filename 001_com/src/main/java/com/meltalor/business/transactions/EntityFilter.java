/*
 * Selects ledger documents with a predicate and applies an action to them, identifying each
 * document by its sequence number. The sequence list is either given at construction or computed
 * on the first execute from matches over the ledger. Once set, the list is kept, so later runs
 * reach the same documents even if matches would now choose others. execute walks the ledger and
 * calls applyToEntity for each document whose sequence is in the list.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Ledger;
import com.meltalor.business.Schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class EntityFilter {

    /**
     * Integer sequence numbers, or null until given or first computed.
     */
    private List ids;

    public EntityFilter(List sequence) {
        // The caller's list is copied into a new ArrayList, so later changes to it do not alter
        // this filter.
        this.ids = sequence == null ? null : new ArrayList(sequence);
    }

    public List getIds() {
        // Read-only view; null before the first execute when no list was given.
        return ids == null ? null : Collections.unmodifiableList(ids);
    }

    public void execute(BusinessFile businessFile, Schedule context) {
        // Computed at most once; afterwards the ids stay fixed.
        if (ids == null) ids = collectIds(businessFile);
        applyToMatching(businessFile, context);
    }

    private void applyToMatching(BusinessFile businessFile, Schedule context) {
        // A set gives constant-time lookups, and duplicate ids collapse.
        Set set = new HashSet(ids);
        for (Iterator i = businessFile.ledger.getTransactions().iterator(); i.hasNext();) {
            Document document = (Document) i.next();
            // Boxed to match the Integer elements held in ids.
            if (set.contains(new Integer(document.getSequence()))) {
                applyToEntity(businessFile, document, context);
            }
        }
    }

    protected abstract void applyToEntity(BusinessFile businessFile, Document document,
            Schedule context);

    public List filter(Ledger ledger) {
        List entities = ledger.getTransactions();
        List results = new ArrayList();
        for (Iterator i = entities.iterator(); i.hasNext();) {
            Document document = (Document) i.next();
            if (matches(document)) {
                results.add(document);
            }
        }
        return results;
    }

    protected abstract boolean matches(Document document);

    private List collectIds(BusinessFile businessFile) {
        return toIntegerIds(filter(businessFile.ledger));
    }

    private static List toIntegerIds(List entities) {
        List integers = new ArrayList(entities.size());
        for (Iterator i = entities.iterator(); i.hasNext();) {
            Document document = (Document) i.next();
            integers.add(new Integer(document.getSequence()));
        }
        return integers;
    }

    public static boolean isChanged(int sequence, int number, Schedule newDate, Schedule oldDate) {
        // For example, sequence 7, number 7 and a new schedule with a null old one gives true; a
        // null new schedule or differing numbers give false.
        return number == sequence && newDate != null && !newDate.equals(oldDate);
    }
}
