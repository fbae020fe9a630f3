/*
 * Deletion task for an Invoice object, which DeleteVisitor routes here from visit(Invoice). After
 * the inherited checks, performSave deletes it through the workspace's payments collection.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;

class DeletePaymentTask extends DeleteTask {

    final Invoice payment;

    DeletePaymentTask(DeleteVisitor visitor, ScreenContext owner, Workspace session, Document document,
            Invoice payment) {
        super(visitor, owner, session, document);
        this.payment = payment;
    }

    @Override
    protected Object performSave() {
        parent.getWorkspace().getPayments().delete(payment);
        return null;
    }

}
