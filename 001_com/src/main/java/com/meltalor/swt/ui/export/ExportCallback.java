package com.meltalor.swt.ui.export;

import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.ReportBase;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Adapts StreamWriter to the owner's write, passing the report and the stats object that runJob reads
 * after the export.
 */
class ExportCallback implements StreamWriter {
	final ReportBase report;
	final ExportStatus stats;
	final ExportJob owner;

	ExportCallback(final ExportJob owner, final ReportBase report, final ExportStatus stats) {
		this.owner = owner;
		this.report = report;
		this.stats = stats;
	}

	@Override
	public void write(final FileOutputStream os) throws IOException {
		owner.saveDocument(report, os, stats);
	}
}
