/*
 * Writes an export file: each exporter in the list, in list order, adds its rows to one fresh
 * ExportDocument, then all rows go to the stream as CSV.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.swt.ui.FileWriterCallback;
import com.meltalor.util.CsvUtil;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

class ExportWriter implements FileWriterCallback {

    final List exporters;

    final BusinessDocument ledger;

    final ExportDialog dialog;

    ExportWriter(final ExportDialog dialog, final List exporters, final BusinessDocument ledger) {
        this.dialog = dialog;
        this.exporters = exporters;
        this.ledger = ledger;
    }

    @Override
    public void writeTo(final FileOutputStream stream) {
        final ExportDocument document = new ExportDocument();
        for (final Iterator e = this.exporters.iterator(); e.hasNext();) {
            // Every element must be an Exporter or this cast throws; list order sets the row order
            // in the file.
            final Exporter exporter = (Exporter) e.next();
            exporter.export(document, this.ledger);
        }
        CsvUtil.writeCsv(stream, document.getRows());
    }
}
