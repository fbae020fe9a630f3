/*
 * Spec for allocating an existing credit note to invoices. Its total is abs() of the note's amount
 * due, its form follows the note's party type, and createOperation hands it to a
 * CreditAllocationOperation with no master document.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;

final class CreditAllocationSpec extends AllocationSpec {
    final InvoiceTransaction creditNote;
    final Workspace context;

    CreditAllocationSpec(InvoiceTransaction creditNote, Workspace context) {
        this.creditNote = creditNote;
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "Allocate Credit";
    }

    @Override
    public String getDescription() {
        return "Allocate Credit";
    }

    @Override
    public TransactionSaver createOperation(PaymentEditor editor, boolean cloning) {
        return new CreditAllocationOperation(this, editor, cloning, null);
    }

    @Override
    public Amount getTotal() {
        return creditNote.getAmountDue().abs();
    }

    @Override
    public ImportOptions getFormConfig() {
        ContactType ct = creditNote.getParty().getType();
        return buildAllocationForm(ct);
    }

    @Override
    public MessageTemplates getMessages() {
        // This is MONEY_IN with CUSTOMER, so the wording is 'Invoice ID' whatever the note's party
        // type.
        return defaultMessages();
    }

    @Override
    public boolean usesAllocations() {
        return true;
    }
}
