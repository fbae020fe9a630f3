/*
 * Keeps per-contact totals and dates built from the ledger's documents, computed lazily and
 * dropped when one of a contact's documents changes. A CacheInvalidator registered in the
 * constructor removes that contact's entry and clears the loaded flag; the next lookup for a
 * missing contact then rescans all ledger transactions. Getters return an empty ContactTotal for
 * contacts without documents.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineAmountCache {
    private Map cache = new HashMap();
    /**
     * True after a full rebuild; a key still absent then has no documents, so it is not rescanned
     * until the next invalidation.
     */
    private boolean loaded = false;
    private final Ledger source;

    public LineAmountCache(Ledger source) {
        this.source = source;
        source.getNotifications().addListener(new CacheInvalidator(this));
    }

    protected Contact2 keyOf(Document document) {
        if (document instanceof InvoiceTransaction) {
            return ((InvoiceTransaction) document).getContact();
        } else if (document instanceof Invoice) {
            return ((Invoice) document).getContact();
        } else if (document instanceof Transaction) {
            return ((Transaction) document).getContact();
        } else
            return null;
    }

    void invalidate(Contact2 key) {
        cache.remove(key);
        loaded = false;
    }

    public app.date.SimpleDate getNetAmount(Contact2 key) {
        return lookup(key).latestDate;
    }

    public app.date.SimpleDate getTaxAmount(Contact2 key) {
        return lookup(key).earliestDate;
    }

    public Amount getLineNet(Contact2 key) {
        return lookup(key).total;
    }

    public Amount getLineTax(Contact2 key) {
        return lookup(key).tax;
    }
    
    private ContactTotal lookup(Contact2 key) {
        ensureLoaded(key);
        ContactTotal amounts = (ContactTotal) cache.get(key);
        if (amounts == null)
            return new ContactTotal();
        else
            return amounts;
    }

    private void ensureLoaded(Contact2 key) {
        // A rebuild happens only if the contact is uncached and no rebuild has run since the last
        // invalidation.
        if (cache.get(key) == null)
            if (!loaded)
                rebuild();
    }

    private void rebuild() {
        HashMap lineAmounts = new HashMap();
        for (Document document : source.getTransactions()) {
            Contact2 key = keyOf(document);
            // Contacts already cached keep their entry; only missing ones are recomputed, into a
            // fresh map merged afterwards.
            if ((key != null) && (cache.get(key) == null))
                collectEntries(lineAmounts, document);
        }
        cache.putAll(lineAmounts);
        loaded = true;
    }

    private static void collectEntries(Map cache, Document document) {
        // The three checks are separate ifs, so a document matching more than one type adds one
        // entry per matching type.
        if (document instanceof InvoiceTransaction) {
            InvoiceTransaction invoice = (InvoiceTransaction) document;
            putEntry(cache, invoice.getContact(), invoice.getTotal(), invoice.getDate(), 
                    null, invoice.getTaxTotal());
        }
        if (document instanceof Invoice) {
            Invoice invoice = (Invoice) document;
            putEntry(cache, invoice.getContact(), Amount.ZERO, null,
                    invoice.getDate(), Amount.ZERO);
        }
        if (document instanceof Transaction) {
            Transaction invoice = (Transaction) document;
            putEntry(cache, invoice.getContact(), invoice.getAmountTotal(), null,
                    invoice.getDate(), invoice.getVatTotal());
        }
    }

    private static void putEntry(Map cache, Contact2 key, Amount net,
            app.date.SimpleDate firstDate, app.date.SimpleDate secondDate, Amount lineTax) {
        
        ContactTotal amounts = (ContactTotal) cache.get(key);
        if (amounts ==null) {
           amounts= new ContactTotal();
            cache.put(key, amounts);
        }
        // Example: net 100 and tax 20 pass 120 as the first amount and 100 as the second.
        amounts.add(net.add(lineTax), net, firstDate, secondDate);
    }    
}
