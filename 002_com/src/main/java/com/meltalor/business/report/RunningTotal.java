package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;

/**
 * Represents a running total of amounts, also tracking whether all of
 * them were zero.
 */
class RunningTotal {

    public final Amount total;
    public final boolean allZero;


    public RunningTotal() {
        this(true, Amount.ZERO);
    }


    private RunningTotal(boolean allZero, Amount total) {
        this.allZero = allZero;
        this.total = total;
    }


    public RunningTotal plus(RunningTotal p) {
        return new RunningTotal(this.allZero && p.allZero, this.total.add(p.total));
    }


    public RunningTotal plusAmount(Amount p) {
        // allZero stays true only while every added amount is zero. A total of zero alone cannot
        // tell +5 and −5 apart from no activity.
        return new RunningTotal(this.allZero && p.isZero(), this.total.add(p));
    }

}
