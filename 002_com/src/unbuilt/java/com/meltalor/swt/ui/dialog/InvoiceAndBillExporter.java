package com.meltalor.swt.ui.dialog;

import com.meltalor.business.TransferEntry;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

final class InvoiceAndBillExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessFile ledger) {

        // Invoices are written before allocation credits. Swapping these calls changes the row
        // order of the exported file.
        exportByClass(document, ledger, InvoiceTransaction.class);
        exportByClass(document, ledger, TransferEntry.class);
    }

    /**
     * The raw Class makes the result an unchecked List<Document>, so c must be a Document type or
     * the loop throws ClassCastException.
     */
    private void exportByClass(final ExportDocument document,
            final BusinessFile ledger, final Class c) {
        final List<Document> documents = ledger.store.findAll(c);
        for (final Document document2 : documents) {
            ExportHelper.exportDocument(document, document2);
        }
    }
}
