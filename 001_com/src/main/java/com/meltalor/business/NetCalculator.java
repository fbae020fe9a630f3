/*
 * Totals a draft's invoice lines for VAT by copying every non-CIS line into a new list and passing
 * that list to Invoice2.sumNet.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The net that VAT is worked out on: the draft's lines without its CIS deduction lines, which
 * reduce what the customer pays but not the value of the supply.
 */
class NetCalculator {

    static Amount calculateNet(TransactionDraft draft) {
        // A separate list, so the draft's own lines are left untouched.
        List lines = new ArrayList();
        for (Iterator i = draft.lines.iterator(); i.hasNext();) {
            InvoiceLine line = (InvoiceLine) i.next();
            if (!line.isCisLine())
                lines.add(line);
        }
        return Invoice2.sumNet(lines);
    }
}
