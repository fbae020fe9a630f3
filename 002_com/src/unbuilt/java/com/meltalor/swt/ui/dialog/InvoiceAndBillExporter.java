/*
 * Exports invoices and then allocation credits from the ledger store, each found by its class and
 * written as a document, so all invoice rows precede all credit rows.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.AllocationCredit;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

final class InvoiceAndBillExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessDocument ledger) {

        exportByClass(document, ledger, Invoice.class);
        exportByClass(document, ledger, AllocationCredit.class);
    }

    private void exportByClass(final ExportDocument document,
            final BusinessDocument ledger, final Class c) {
        // The result is treated as a list of Document, so the class passed in must yield Document
        // items.
        final List<Document> documents = ledger.store.findAll(c);
        for (final Document document2 : documents) {
            ExportHelper.exportDocument(document, document2);
        }
    }
}
