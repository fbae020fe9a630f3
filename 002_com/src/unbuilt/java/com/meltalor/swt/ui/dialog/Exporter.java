/*
 * Base type for export steps; each subclass appends the rows for one kind of ledger data to a
 * shared document.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.export.ExportDocument;

public abstract class Exporter {

    public abstract void export(final ExportDocument document,
            final BusinessDocument ledger);
}
