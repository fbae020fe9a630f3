/*
 * Adapts a ReportBase to the StreamWriter callback used by ExportFileHelper. write forwards the
 * output stream, the document and an ExportStatus created once in the constructor to
 * InvoiceExporter.writePdf.
 */
package com.meltalor.network.billing;

import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.swt.ui.StreamWriter;

import java.io.FileOutputStream;

final class InvoiceStreamWriter implements StreamWriter {

	final ReportBase document;
	private ExportStatus options;

	InvoiceStreamWriter(ReportBase document) {
		this.document = document;
		options = new ExportStatus();
	}

	@Override
	public void write(FileOutputStream output) {
		InvoiceExporter.writePdf(document, output, options);
	}
}
