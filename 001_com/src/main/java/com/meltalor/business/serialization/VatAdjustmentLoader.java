/*
 * Rebuilds a TransactionService under type id 21, matching VatAdjustmentWriter. It reads a list of
 * FormSnapshots with VatAdjustmentSerializer and converts each to a JournalTransaction, using the
 * account book for its items and the job list for its details. All of them are added to the shared
 * ledger in one call, and the ledger is then wrapped with the DocumentNumbering.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.JobList;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Ledger;
import com.meltalor.business.TransactionService;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.history.FormSnapshot;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VatAdjustmentLoader implements Deserializer {
	private final AccountBook accounts;
	private final Ledger cache;
	private final DocumentNumbering currentYear;
	private final JobList vatTable;

	public VatAdjustmentLoader(AccountBook accounts, Ledger tc, DocumentNumbering efs, JobList db) {
		this.accounts = accounts;
		this.currentYear = efs;
		this.cache  = tc;
		this.vatTable = db;
	}

	@Override
	public TransactionService read(ObjectReader r, int version)
			throws IOException {
		List vats = r.readList(new VatAdjustmentSerializer());
		List txns = new ArrayList();
		for (Iterator i = vats.iterator(); i.hasNext();) {
			FormSnapshot vat = (FormSnapshot) i.next();
			// vat.version holds the first int of the stored record, which the writer takes from
			// FormSnapshot.version.
			txns.add(new JournalTransaction(vat.version, vat.toItems(accounts), vat.date, vat.reference, vat.name, vat.status, vat.resolveDetails(vatTable), vat.notes));
		}
		// The ledger is filled before TransactionService is built on top of it.
		cache.addTransactions(txns);
		return new TransactionService(cache, currentYear);
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] {21};
	}
}
