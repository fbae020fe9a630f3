/*
 * Writes the stream that AdjustmentListLoader reads, under the same type id 22. Every
 * EndOfYearAdjustment in the ledger goes out first as a BatchSnapshot list. Then come the
 * manager's closings, as a count followed by date and adjustment-id pairs. Writing the batches
 * first lets the reader resolve those ids.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.ClosingEntry;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Ledger;
import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.history.BatchSnapshot;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdjustmentListWriter implements Serializer {
	private Ledger cache;

	public AdjustmentListWriter(Ledger tc) {
		this.cache = tc;
	}

	public void write(ObjectWriter w, PeriodCloseManager adj)
			throws IOException {
		List periodCloses = new ArrayList();
		// The batches come from the ledger, not from adj, so every EndOfYearAdjustment the ledger
		// holds is written.
		for (Iterator i = cache.getTransactionsOfType(EndOfYearAdjustment.class).iterator(); i.hasNext();) {
			EndOfYearAdjustment let = (EndOfYearAdjustment) i.next();
			periodCloses.add(new BatchSnapshot(let));
		}
		w.writeList(periodCloses, new VatEntrySerializer());
		List openingEntries = adj.getClosings();
		// The count lets the loader loop a fixed number of times.
		w.writeInt(openingEntries.size());
		for (Iterator i = openingEntries.iterator(); i.hasNext();) {
			ClosingEntry e = (ClosingEntry) i.next();
			w.writeObject(new IntTripleSerializer(), e.date);
			w.writeInt(adjustmentIdOf(e));
		}
	}

	/**
	 * A missing adjustment is written as -1, which readCurrency turns back into null.
	 */
	private int adjustmentIdOf(ClosingEntry closingEntry) {
		return closingEntry.adjustment == null ? -1 : closingEntry.adjustment.getId();
	}

	@Override
	public int getTypeId() {
		return 22;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (PeriodCloseManager) obj);
	}
}
