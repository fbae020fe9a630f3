/*
 * Holds one opening-balance amount with an optional date and VAT rate. recordId stays -1 until the
 * entry is posted, and copy makes a shallow clone.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Amount;

import org.apache.commons.lang.Validate;

import app.date.SimpleDate;

public class OpeningBalanceEntry implements Cloneable {
    int recordId = -1;
    public SimpleDate valueDate;
    public TaxRate vatRate;
    public Amount amount;
    
    protected OpeningBalanceEntry copy() {
        try {
            return (OpeningBalanceEntry)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException();
        }
    }

    /**
     * A null or zero amount fails with an exception.
     */
    public void validate() {
        Validate.notNull(amount);
        Validate.isTrue(!amount.isZero());
    }

    protected Object clone() {
        return copy();
    }
}
