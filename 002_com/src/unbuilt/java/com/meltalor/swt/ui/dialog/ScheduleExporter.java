package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

/**
 * Exports every Transaction in the store with no filtering, in the order findAll returns them.
 */
final class ScheduleExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessFile ledger) {
        final List<JournalTransaction> transactions = ledger.store.findAll(JournalTransaction.class);
        for (final JournalTransaction transaction : transactions) {
            ExportHelper.exportTransaction(document, transaction);
        }
    }
}
