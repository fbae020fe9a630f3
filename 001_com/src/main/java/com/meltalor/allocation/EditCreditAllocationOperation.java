/*
 * Saves changes to an existing credit allocation. canSave stops if the overwrite guard is not
 * confirmed and only then runs the base checks. performSave updates the allocation in place,
 * keeping its account and credited row, and returns that same object.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;

class EditCreditAllocationOperation extends TransactionSaver {
    final EditCreditAllocation owner;

    EditCreditAllocationOperation(EditCreditAllocation owner, 
                        PaymentEditor pe, boolean fromTran, Document master) {
        super(pe, fromTran, master);
        this.owner = owner;                               
    }

    @Override
    protected boolean canSave() {
        if (!owner.guard.confirmOverwrite(context)) {
            return false;
        }
        return super.canSave();
    }

    @Override
    protected Document performSave() {
        workspace.getInvoiceFacade().updateLineItem(
        owner.allocation, contact, reference,
        date, description,
        job, notes, owner.allocation.getAccount(),
        invoices, owner.allocation.getCreditedRow());
        return owner.allocation;
    }
}
