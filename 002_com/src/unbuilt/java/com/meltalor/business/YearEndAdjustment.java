/*
 * Closing transaction that holds the postings which zero income-statement accounts and, when they
 * do not sum to zero, a balancing posting to retained earnings. postings rebuilds that balancing
 * line from the current adjustments on each call.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

import org.apache.commons.lang.Validate;

public class YearEndAdjustment extends Transaction2 {

    private final List adjustments;
    private final Account2 retainedEarningsAccount;

    public YearEndAdjustment(int id, SimpleDate asof, List adjustments,
            String notes, Account2 retainedEarningsAccount) {
        super(id);
        Validate.notNull(adjustments);
        // The list is kept as given and getAdjustments returns it, so changes to it alter later
        // postings while the retained-earnings decision stays as set at construction.
        this.adjustments = adjustments;
        Validate.isTrue(!adjustments.isEmpty());
        setDate(asof);
        setDescription("End of Year Adjustment");
        setNotes(notes);
        Amount totalAdjustment = totalAdjustment();
        // If the adjustments already net to zero no balancing line is needed, so the
        // retained-earnings account is dropped even when one is passed.
        if(totalAdjustment.isZero())
            this.retainedEarningsAccount = null;
        else{
            Validate.notNull(retainedEarningsAccount);
            this.retainedEarningsAccount = retainedEarningsAccount;
        }
    }

    /**
     * With adjustments of -500 and +200 the total is -300, so the list is +300 to retained
     * earnings followed by -500 and +200, summing to zero.
     */
    public List postings() {
        List lines = new ArrayList();
        if(retainedEarningsAccount != null)
            lines.add(new Posting(retainedEarningsAccount, totalAdjustment().negate()));
        lines.addAll(adjustments);
        return lines;
    }

    private Amount totalAdjustment(){
        Amount total = Amount.ZERO;
        for(Iterator a = adjustments.iterator(); a.hasNext();){
            Posting p = (Posting)a.next();
            total = total.add(p.getAmount());
        }
        return total;
    }

    public void accept(TransactionVisitor visitor){
        visitor.visit(this);
    }

    public Account2 getRetainedEarningsAccount(){ return retainedEarningsAccount; }
    public List getAdjustments(){ return adjustments; }
}
