/*
 * Holds the transaction snapshots recorded for one VAT return period and sums their box postings
 * into box totals. The entries map's values must be TransactionSnapshot objects.
 * calculateBoxTotals starts every VatBox at zero, adds each snapshot's BoxAmount postings, and
 * then lets VatReturn.calculateTotals fill in the derived totals. matchesTotals normalises those
 * totals with VatReturn.normaliseBoxes and compares them against a supplied set.
 */
package com.meltalor.business;

import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.report.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class VatReturnData {

    public final AccountingBasis basis;

    /**
     * Not final and not set by either constructor, so VatReturnRegistry.add rejects this return
     * until a date is assigned.
     */
    public Date date;

    public final boolean finalised;

    public final Period period;

    public final Map entries;

    public VatReturnData(AccountingBasis basis, Period period, boolean finalised) {
        this(basis, period, new HashMap(), finalised);
    }

    public VatReturnData(AccountingBasis basis, Period period, Map entries, boolean finalised) {
        Validate.notNull(basis);
        Validate.notNull(period);
        Validate.notNull(entries);
        this.basis = basis;
        this.period = period;
        this.entries = entries;
        this.finalised = finalised;
    }

    public Map calculateBoxTotals() {
        // Starting every box at zero means a box with no postings still appears, and the add below
        // never meets a null.
        Map result = new HashMap();
        VatBox[] boxes = VatBox.copyValues();
        for (VatBox box : boxes) {
            result.put(box, BigDecimal.ZERO);
        }
        Iterator iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            TransactionSnapshot tx = (TransactionSnapshot) iterator.next();
            for (BoxAmount boxAmt : (LinkedList<BoxAmount>) tx.postings) {
                BigDecimal curr = (BigDecimal) result.get(boxAmt.box);
                BigDecimal newCurr = curr.add(boxAmt.amount);
                result.put(boxAmt.box, newCurr);
            }
        }
        VatReturn.calculateTotals(result);
        return result;
    }

    public boolean matchesTotals(Map newTotals) {
        Map t = calculateBoxTotals();
        t = VatReturn.normaliseBoxes(t);

        // Equal size plus a compareTo match for each key means scale is ignored, so 10.0 matches
        // 10.00. A key missing from newTotals makes get return null, which throws
        // NullPointerException.
        return t.size() == newTotals.size()
                && t.entrySet().stream().allMatch(
                        en -> ((BigDecimal) newTotals.get(((Map.Entry) en).getKey()))
                                .compareTo((BigDecimal) ((Map.Entry) en).getValue()) == 0);
    }

}
