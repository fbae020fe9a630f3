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
        // Asks the guard first. If it does not confirm, save stops before the inherited checks
        // run.
        if (!owner.guard.confirmOverwrite(editor)) {
            return false;
        }
        return super.canSave();
    }

    @Override
    protected Document performSave() {
        workspace.getInvoiceFacade().updateInvoice(owner.payment, ledger, reference,
        invoiceStore, description, bankAccount, notes, owner.payment.getAccount(), vatRate, invoices, taxRules);
        // Returns the edited payment itself, not the result of the store call.
        return owner.payment;
    }
}
