/*
 * Saves changes to an existing payment. canSave stops if the overwrite guard is not confirmed and
 * otherwise runs the base checks. performSave updates the payment in place through the workspace's
 * invoice facade, keeping its account, and returns that payment.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;

class EditPaymentOperation extends TransactionSaver {
    final EditPayment owner;
        
    EditPaymentOperation(EditPayment owner, 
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
        workspace.getInvoiceFacade().updateInvoice(owner.payment, contact, reference,
        date, description, job, notes, owner.payment.getAccount(), paymentAccount, invoices, advance);
        return owner.payment;
    }
}
