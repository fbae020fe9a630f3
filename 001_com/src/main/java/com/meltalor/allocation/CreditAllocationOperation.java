/*
 * Saves a new allocation of an existing credit note. canSave first refuses with a warning if the
 * credit note is stale, then defers to the base checks. performSave creates the line item through
 * the spec's invoice facade, using the credit note's account and the credit note itself.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.AccountLookups;

class CreditAllocationOperation extends TransactionSaver {
    final CreditAllocationSpec owner;
        
    CreditAllocationOperation(CreditAllocationSpec owner, 
                        PaymentEditor editor, boolean fromTran, Document master) {
        super(editor, fromTran, master);
        this.owner = owner;
    }

    @Override
    protected boolean canSave() {
        InvoiceTransaction cn = owner.creditNote;
        if (AccountLookups.isStaleTransaction(workspace, cn)) {
            context.dialogs.showWarning("Cannot save because the underlying credit note has been deleted by another user", "Cannot Save");
            return false;            
        }
        return super.canSave();
    }
    
    @Override
    protected Document performSave() {
        return owner.context.getInvoiceFacade().createLineItem(contact,
                reference, date, description,
                job, notes, owner.creditNote.getAccount(),
                invoices, owner.creditNote);
    }

}
