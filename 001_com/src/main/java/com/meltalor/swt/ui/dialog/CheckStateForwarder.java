/*
 * Forwards each checkbox change in a checkable viewer straight to its row. The event's element
 * must be an AllocationRow, and setSelected receives true when the box is ticked and false when it
 * is cleared.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

/**
 * Ticking an invoice in a payment's table selects it for the payment; unticking drops it.
 */
class CheckStateForwarder implements ICheckStateListener {
    final AllocationDialog dialog;

    CheckStateForwarder(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void checkStateChanged(CheckStateChangedEvent event) {
        ((AllocationRow) event.getElement()).setSelected(event.getChecked());
    }
}
