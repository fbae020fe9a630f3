/*
 * Each instance serves one direction, chosen by the outgoing flag. It scans every ledger document
 * once. Invoices whose incoming flag differs from that direction are exported as invoice payments,
 * and transactions whose outgoing flag matches it go through exportMoneyPaidOut. The two checks
 * are independent, so a document that is both an Invoice and a Transaction is tested by both.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.Iterator;

class MoneyTransactionExporter extends DataExporter {
	private final boolean outgoing;

	public MoneyTransactionExporter(boolean outgoing) {
		this.outgoing = outgoing;
	}

	@Override
	public void exportTo(CsvTableBuilder table, BusinessFile company) {
		for (Iterator iter = company.ledger.getDocuments().iterator(); iter.hasNext();) {
			Document document = (Document) iter.next();
			if (document instanceof Invoice) {
				Invoice invoice = (Invoice) document;
				if (invoice.isIncoming() != outgoing) {
					RecordExporter.exportInvoicePayment(table, invoice);
				}
			}
			if (document instanceof Transaction) {
				Transaction tx = (Transaction) document;
				if (tx.isOutgoing() == outgoing) {
					RecordExporter.exportMoneyPaidOut(table, tx);
				}
			}
		}
	}
}
