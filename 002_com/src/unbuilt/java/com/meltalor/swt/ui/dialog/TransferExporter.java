/*
 * Exports every transfer in the ledger store, found by class, each passed to the helper's transfer
 * export in store order.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Transfer2;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

final class TransferExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessDocument ledger) {
        final List<Transfer2> transfers = ledger.store.findAll(Transfer2.class);
        for (final Transfer2 transaction : transfers) {
            ExportHelper.exportTransfer(document, transaction);
        }
    }
}
