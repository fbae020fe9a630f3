/*
 * Presents one transaction document as a receipt report. The workspace comes from the owning
 * TransactionReport, and the transaction itself is returned as the payment.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Accountable;
import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.receipt.ReceiptReport;

class TransactionAdapter extends ReceiptReport {
    final Document transaction;
    final TransactionReport owner;

    TransactionAdapter(TransactionReport owner, Document transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    @Override
    protected Workspace getWorkspace() {
        return owner.getWorkspace();
    }

    @Override
    public Accountable getPayment() {
        // Throws ClassCastException if the document is not Accountable.
        return (Accountable) transaction;
    }
}
