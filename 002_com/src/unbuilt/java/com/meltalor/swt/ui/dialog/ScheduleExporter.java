/*
 * Exports every Transaction that the ledger store finds by class, one export helper call each, in
 * the order the store returns them.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Transaction;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

final class ScheduleExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessDocument ledger) {
        final List<Transaction> transactions = ledger.store.findAll(Transaction.class);
        for (final Transaction transaction : transactions) {
            ExportHelper.exportTransaction(document, transaction);
        }
    }
}
