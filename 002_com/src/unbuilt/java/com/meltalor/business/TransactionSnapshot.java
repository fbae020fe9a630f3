/*
 * Captures a transaction's id, getAccount() date, name, description, VAT entries and contact ids
 * in public fields. The Transaction2 constructor starts with no entries and, for a Settlement,
 * gathers the account id of each payment. consolidate removes pairs of entries that cancel each
 * other. copy gives a snapshot whose entries are all negated.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TransactionSnapshot {
    public final int id;
    public final SimpleDate account;
    public final String name;
    public final String description;
    public final Set contactIds;
    public final LinkedList entries;

    public TransactionSnapshot(int id, SimpleDate account, String name,
            String description, LinkedList entries, Set contactIds) {
        this.id = id;
        this.account = account;
        this.name = name;
        this.description = description;
        this.entries = entries;
        this.contactIds = contactIds;
    }

    public TransactionSnapshot(Transaction2 t) {
        this.id = t.getId();
        this.account = t.getAccount();
        this.name = t.getName();
        this.description = t.getDescription();
        this.entries = new LinkedList();
        this.contactIds = new HashSet();
        if (t instanceof Settlement) {
            ((Settlement) t).getPayments().forEach(
                    p -> this.contactIds.add(p.account.getId()));
        }
    }

    /**
     * Each entry becomes a new negated VatEntry in the same order; the list is new, but copy
     * passes the same contactIds set to the new snapshot.
     */
    public LinkedList copyEntries() {
        LinkedList result = new LinkedList();
        this.entries.stream().forEachOrdered(e -> result.add(((VatEntry) e).negated()));
        return result;
    }

    public TransactionSnapshot copy() {
        return new TransactionSnapshot(id, account, name, description,
                copyEntries(), contactIds);
    }

    /**
     * Repeatedly takes the first entry and looks for one entry that matches its negation, with the
     * same box, the same date and the opposite amount. If one is found, both are dropped;
     * otherwise the entry is kept. [+10 BOX_1, +5 BOX_4, -10 BOX_1] on one date leaves only +5
     * BOX_4. Survivors are appended back in their original relative order.
     */
    public void consolidate() {
        List unreversed = new LinkedList();
        while (!this.entries.isEmpty()) {
            Iterator iter = this.entries.iterator();
            VatEntry entry = (VatEntry) iter.next();
            iter.remove();
            VatEntry negated = entry.negated();
            boolean hasMatch = removeMatch(this.entries, negated);
            if (!hasMatch) {
                unreversed.add(entry);
            }
        }
        this.entries.addAll(unreversed);
    }

    /**
     * Removes at most one entry, the first that matches.
     */
    private boolean removeMatch(List list, VatEntry entry) {
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            VatEntry eachEntry = (VatEntry) iter.next();
            if (eachEntry.matches(entry)) {
                iter.remove();
                return true;
            }
        }
        return false;
    }
}
