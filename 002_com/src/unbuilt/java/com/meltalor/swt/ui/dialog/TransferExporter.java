package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.CreditNote;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

/**
 * Exports every Transfer2 held in the store, one exportTransfer call each, in the order findAll
 * returns them.
 */
final class TransferExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessFile ledger) {
        final List<CreditNote> transfers = ledger.store.findAll(CreditNote.class);
        for (final CreditNote transaction : transfers) {
            ExportHelper.exportTransfer(document, transaction);
        }
    }
}
