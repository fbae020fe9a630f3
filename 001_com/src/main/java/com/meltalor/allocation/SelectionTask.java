/*
 * Receipt report over one accountable document. The payment is the document given at construction,
 * and the workspace is reached through the handler, its result action and that action's payment
 * editor session.
 */
package com.meltalor.allocation;

import com.meltalor.business.Accountable;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.receipt.ReceiptReport;

class SelectionTask extends ReceiptReport {

    final DocumentSelectionHandler owner;

    final Accountable document;

    SelectionTask(final DocumentSelectionHandler owner, final Accountable document) {
        this.owner = owner;
        this.document = document;
    }

    @Override
    protected Workspace getWorkspace() {
        return this.owner.owner.owner.session.workspace;
    }

    @Override
    public Accountable getPayment() {
        return this.document;
    }
}
