package com.meltalor.swt.ui.export;

import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.ReportBase;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Adapts StreamWriter to the owner's write, passing the job and the stats object that runJob reads
 * after the export.
 */
class ExportCallback implements StreamWriter {
	final ReportBase job;
	final ExportStatus stats;
	final ExportJob owner;

	ExportCallback(final ExportJob owner, final ReportBase job, final ExportStatus stats) {
		this.owner = owner;
		this.job = job;
		this.stats = stats;
	}

	@Override
	public void write(final FileOutputStream os) throws IOException {
		owner.saveDocument(job, os, stats);
	}
}
