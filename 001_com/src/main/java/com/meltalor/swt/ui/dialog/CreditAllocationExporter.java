/*
 * Appends one allocation record per credit note in the ledger and leaves the row layout to
 * RecordExporter; a ledger without credit notes adds no rows.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.CreditNote;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.List;

final class CreditAllocationExporter extends DataExporter {
	@Override
	public void exportTo(CsvTableBuilder table,
			BusinessFile company)
	{
		for (CreditNote note : (List<CreditNote>) company.ledger.getByType(CreditNote.class)) {
			RecordExporter.exportCreditAllocation(table, note);
		}
	}
}
