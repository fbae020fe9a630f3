/*
 * Takes the loaded billing details, builds one batch document from them together with the
 * session's user info, and has the exporter save it as a PDF under the owner's shell.
 */
package com.meltalor.swt.ui;

import java.util.List;

import com.meltalor.network.billing.InvoiceExporter;
import com.meltalor.ui.ResultHandler;
import com.meltalor.h.receipt.ReportBase;

/**
 * Builds a document from the loaded billing details and saves it.
 */
class BillingListCallback extends ResultHandler<List> {
    final WelcomeWindow owner;

    BillingListCallback(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(final List billingData) {
        final ReportBase doc = InvoiceExporter.buildBatchDocument(billingData, this.owner.session.userInfo);
        InvoiceExporter.saveAsPdf(this.owner.getShell(), doc);
    }
}
