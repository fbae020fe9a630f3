/*
 * Gathers rows from the selected exporters, in list order, into one shared CsvTableBuilder. It
 * then writes the finished matrix to the destination stream in a single CSV write, acting as the
 * StreamWriter handed to the file export helper.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.util.CsvUtil;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

class CsvExportTask implements StreamWriter {
	final List selectedExporters ;
	final BusinessFile company;
	final ExportDialog dialog;

	CsvExportTask(ExportDialog dialog, List exporters,
			BusinessFile company)
	{
		this.dialog = dialog;
		selectedExporters = exporters;
		this.company = company;
	}

	@Override
	public void write(FileOutputStream dest) {
		CsvTableBuilder table = new CsvTableBuilder();
		// Each element is cast to DataExporter, so the list must hold only exporters.
		for (Iterator iter = selectedExporters.iterator(); iter.hasNext();) {
			DataExporter exporter = (DataExporter) iter.next();
			exporter.exportTo(table, company);
		}
		CsvUtil.writeCsv(dest, table.toMatrix());
	}
}
