/*
 * Deletion task for an InvoiceTransaction: it adds a deletability check ahead of the shared stale
 * and confirmation checks, then removes the invoice from the workspace's invoices.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.io.LineBreakConstants;

class DeleteInvoiceTask extends DeleteTask {

    final InvoiceTransaction invoice;

    DeleteInvoiceTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document document,
            InvoiceTransaction invoice) {
        super(visitor, owner, session, document);
        this.invoice = invoice;
    }

    @Override
    protected boolean canSave() {
        // This runs before super.canSave, so an invoice that the invoices collection reports as
        // not deletable is refused with an explanation before any confirm prompt. The hint names
        // More Options > Show Payments when the visitor's moreOptions is true, and the Edit menu
        // item otherwise.
        if (!parent.getWorkspace().getInvoices().isDeletable(invoice)) {
            host.navigator.showMessage(
                    "Cannot delete an invoice with associated payments." + LineBreakConstants.SYSTEM_LINE_BREAK
                            + "To view the payments, "
                            + (parent.moreOptions ? "click More Options > Show Payments"
                            : "choose menu item Edit > Show Related Transactions"),
                    "Cannot Delete");
            return false;
        }
        return super.canSave();
    }

    @Override
    protected Object performSave() {
        parent.getWorkspace().getInvoices().delete(invoice);
        return null;
    }

}
