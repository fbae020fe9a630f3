/*
 * Keeps the ordered opening-balance rows for a contact type: one row per supplied entry, plus a
 * blank row at the end. Rows call back on each edit to keep a blank last row and to fire the
 * refresh trigger. commit validates all non-blank rows and publishes their entries through the
 * valid-lines source.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.transactions.OpeningBalanceEntry;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class representing the model for a List of opening
 * balance lines.
 *
 */
public class BalanceLinesModel {
    /**
     * Never empty after construction, and ensureBlankLine relies on that. The getter returns this
     * same list, so callers share it.
     */
    private List lines = new ArrayList();// List of BalanceLine
    final ContactType owner;
    public final boolean vatEnabled;
    private ListenerList validatedLines = new ListenerList();
    ListenerList refreshTrigger= new ListenerList();  

    public BalanceLinesModel(ContactType owner,
                             List entries, boolean vatEnabled) {
        this.owner = owner;
        this.vatEnabled = vatEnabled;
        for (Iterator i = entries.iterator(); i.hasNext();) {
            OpeningBalanceEntry entry = (OpeningBalanceEntry)i.next();
            lines.add(new BalanceLine(this,entry));
        }
        addBlankLine();
    }

    public void ensureBlankLine() {
        // Only the last row is checked, so blank rows earlier in the list stay as they are.
        BalanceLine lastLine = (BalanceLine)lines.get(lines.size()-1);
        if (!lastLine.isBlank())
            addBlankLine();
    }

    private void addBlankLine() {
        lines.add(new BalanceLine(this));
    }

    /**
     * @return List of BalanceLine
     */
    public List getLines() {
        return lines;
    }

    /**
     * Blank rows are skipped; the error of the first invalid non-blank row, in list order, is
     * returned.
     */
    public String getFirstError() {
        for (Iterator i=lines.iterator();i.hasNext();) {
            BalanceLine line = (BalanceLine)i.next();
            if (!line.isBlank()) {
                String error = line.getError();
                if (error != null)
                    return error;
            }
        }
        return null;
    }

    public void commit() {
        if (getFirstError() != null)
            throw new IllegalStateException(getFirstError());
        List entries = new ArrayList();
        for (Iterator i=lines.iterator();i.hasNext();) {
            BalanceLine line = (BalanceLine)i.next();
            if (!line.isBlank()) {
                OpeningBalanceEntry entry = line.toEntry();
                // Rows whose balance parses to zero pass validation but are left out of the
                // published list, which may therefore be empty.
                if (!entry.amount.isZero())
                    entries.add(entry);
            }
        }
        validatedLines.fireChanged(entries);
    }

    public ChangeSource getValidLines() {
        return validatedLines;
    }

    public ChangeSource getRefreshTrigger() {
        return refreshTrigger;
    }
}
