/*
 * A read-only list view of the VAT rate selected on each line editor. It reads owner.owner.entries
 * live, so its size and contents track the entries, and set and add throw
 * UnsupportedOperationException as AbstractList defaults.
 */
package com.meltalor.allocation;

import java.util.AbstractList;

import com.meltalor.business.TaxRate;

class TransactionList extends AbstractList {
    final LinesSupport owner;

    TransactionList(LinesSupport context) {
        this.owner = context;
    }

    public TaxRate getRate(int i) {
        LineItemEditor line = (LineItemEditor)owner.owner.entries.get(i);
        return line.getAccountField().getSelectedRate();
    }

    @Override
    public int size() {
        return owner.owner.entries.size();
    }

    @Override
    public Object get(int index) {
        return getRate(index);
    }
}
