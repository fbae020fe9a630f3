/*
 * Rebuilds a PeriodCloseManager from a stream in two phases. First it reads a list of
 * BatchSnapshots with VatEntrySerializer, turns each into a batch against the account book, and
 * adds them all to the shared ledger. Then it reads a counted list of dated closing entries, whose
 * adjustments are looked up by id in that same ledger. This phase order is required: an id can
 * only be resolved once its batch has been added.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.ClosingEntry;
import com.meltalor.business.Document;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Ledger;
import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.history.BatchSnapshot;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;
import app.date.SimpleDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdjustmentListLoader implements Deserializer {
	private Ledger cache;
	private AccountBook accounts;
	private AccountMapping settings;
	
	public AdjustmentListLoader(AccountBook accounts, Ledger tc, AccountMapping gl) {
		this.accounts = accounts;
		this.settings = gl;
		this.cache = tc;
	}

	@Override
	public PeriodCloseManager read(ObjectReader r, int version) throws IOException {
		List periodCloses = r.readList(new VatEntrySerializer());
		List txns = new ArrayList();
		for (Iterator i = periodCloses.iterator(); i.hasNext();) {
			BatchSnapshot snap = (BatchSnapshot) i.next();
			txns.add(snap.toBatch(accounts));
		}
		// Adding the batches before the closing-entry loop is what lets readCurrency find them by
		// id.
		cache.addTransactions(txns);
		List entries = new ArrayList();
		int entryCount = r.readInt();
		for (int i = 0; i < entryCount; i++) {
			SimpleDate date = (SimpleDate) r.readObject(new IntTripleSerializer());
			// The cast assumes each stored id points at an EndOfYearAdjustment, or is -1, which
			// gives null.
			EndOfYearAdjustment t = (EndOfYearAdjustment) readCurrency(r);
			entries.add(new ClosingEntry(date, t));
		}
		return new PeriodCloseManager(accounts, cache, settings, entries);
	}

	private Document readCurrency(ObjectReader r) throws IOException {
		int id = r.readInt();
		// -1 is the writer's marker for a closing entry with no adjustment.
		return id == -1 ? null : cache.getTransactionById(id);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] {22};
	}
}
