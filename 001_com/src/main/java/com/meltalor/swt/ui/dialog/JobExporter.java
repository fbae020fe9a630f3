/*
 * Exports each job held by the file's value tracker through RecordExporter.exportJob. Every
 * element from getAll() is cast to Job, so the tracker must hold only jobs.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.List;

final class JobExporter extends DataExporter {
	@Override
	public void exportTo(CsvTableBuilder table,
			BusinessFile company)
	{
		for (com.meltalor.business.Job job : (List<com.meltalor.business.Job>) company.valueTracker.getAll()) {
			RecordExporter.exportJob(table, job);
		}
	}
}
