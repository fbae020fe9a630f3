/*
 * State listener that casts each change source to a CashAllocation and passes it to the advance
 * section of the payment editor behind the confirming action.
 */
package com.meltalor.allocation;

import com.meltalor.util.StateListener;

class ConfirmListener implements StateListener {

    final ConfirmSaveAction owner;

    ConfirmListener(final ConfirmSaveAction owner) {
        this.owner = owner;
    }

    public void onChange(final CashAllocation val) {
        this.owner.owner.advanceSection.setAllocation(val);
    }

    @Override
    public void stateChanged(final Object source) {
        this.onChange((CashAllocation) source);
    }

}
