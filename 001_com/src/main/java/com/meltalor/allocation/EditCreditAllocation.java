/*
 * Edits an existing credit allocation. The CreditNote is both the BaseAllocation source, which
 * supplies the overwrite guard and adds back its own allocations, and the record updated on save.
 * The form follows its contact's type, the credit note offered is its credited row, and
 * createOperation passes the allocation as the master document.
 */
package com.meltalor.allocation;

import com.meltalor.business.CreditNote;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;

final class EditCreditAllocation extends BaseAllocation {
    final CreditNote allocation;

    EditCreditAllocation(Workspace workspace, InvoiceBase invoice, CreditNote allocation) {
        super(workspace, invoice);
        this.allocation = allocation;
    }

    @Override
    public String getTitle() {
        return "Edit Credit Allocation";
    }

    @Override
    public TransactionSaver createOperation(PaymentEditor editor,
            boolean template) {
        return new EditCreditAllocationOperation(this, editor, template, allocation);
    }

    @Override
    public InvoiceTransaction getCreditNote() {
        return allocation.getCreditedRow();
    }

    @Override
    public ImportOptions getFormConfig() {
        return buildAllocationForm(allocation.getContact().getType());
    }

    @Override
    public MessageTemplates getMessages() {
        return defaultMessages();
    }

    @Override
    public boolean usesAllocations() {
        return true;
    }

    @Override
    public String getDescription() {
        return "Credit Allocation " + allocation.getDescription();
    }
}
