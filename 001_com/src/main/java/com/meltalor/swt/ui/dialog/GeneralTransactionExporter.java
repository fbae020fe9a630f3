/*
 * Appends the rows for each journal transaction in the ledger through
 * RecordExporter.exportGeneralTransaction. Each entry returned by getByType is cast to
 * JournalTransaction as the loop takes it.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.List;

final class GeneralTransactionExporter extends DataExporter {
	@Override
	public void exportTo(CsvTableBuilder table,
			BusinessFile company)
	{
		for (JournalTransaction tx :
			 (List<JournalTransaction>) company.ledger.getByType(JournalTransaction.class)) {
			RecordExporter.exportGeneralTransaction(table, tx);
		}
	}
}
