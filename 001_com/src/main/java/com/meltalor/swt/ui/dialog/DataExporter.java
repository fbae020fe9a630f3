/*
 * Contract for one exportable data type: each subclass appends its rows to the shared table, given
 * the open business file.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.importer.CsvTableBuilder;

public abstract class DataExporter {
	public abstract void exportTo(CsvTableBuilder table,
			BusinessFile company);
}
