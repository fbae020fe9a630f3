/*
 * Adapts the file saver's write callback to the export action, passing the document and the shared
 * warnings log to writeFile with the stream it is given.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.swt.ui.FileWriterCallback;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.ui.invoiceprint.FontWarnings;

import java.io.FileOutputStream;

class ExportCallback implements FileWriterCallback {
	final BaseStatementReport document;
	final FontWarnings log;
	final ExportAction exporter;

	ExportCallback(ExportAction exporter, BaseStatementReport document, FontWarnings log) {
		this.exporter = exporter;
		this.document = document;
		this.log = log;
	}

	@Override
	public void write(FileOutputStream outcome) {
		// The log is the same object perform reads afterwards, so warnings added here reach the
		// user.
		exporter.writeFile(document, outcome, log);
	}
}
