/*
 * Writes sales documents in two passes, first every InvoiceTransaction and then every
 * TransferEntry, so the rows of the first class always come before those of the second. Both
 * passes share exportByClass, which casts each ledger entry of the given class to Invoice2 before
 * handing it to RecordExporter.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.List;

final class SalesDocumentExporter extends DataExporter {
	@Override
	public void exportTo(CsvTableBuilder table,
			BusinessFile company)
	{
		exportByClass(table, company, InvoiceTransaction.class);
		exportByClass(table, company, TransferEntry.class);
	}

	@SuppressWarnings("rawtypes")
	private void exportByClass(CsvTableBuilder table,
			BusinessFile company, Class type)
	{
		// The cast happens as each element is taken, so an entry that is not an Invoice2 throws
		// ClassCastException partway through the export.
		for (Invoice2 document : (List<Invoice2>) company.ledger.getByType(type)) {
			RecordExporter.exportSalesDocument(table, document);
		}
	}
}
