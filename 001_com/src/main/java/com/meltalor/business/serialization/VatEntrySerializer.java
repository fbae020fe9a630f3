/*
 * Stores a BatchSnapshot, under type id 86, as an int id, a date, a label string, and a total
 * account handle. These are followed by a count and then, for each index, one entry handle and one
 * key amount written together. read rebuilds the two parallel lists from those interleaved pairs.
 * AdjustmentListLoader and AdjustmentListWriter use this codec for their batch lists.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.history.BatchSnapshot;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VatEntrySerializer implements Codec {
	@Override
	public int getTypeId() {
		return 86;
	}

	@Override
	public int[] getTypeIds() {
		return new int[] {86};
	}

	@Override
	public Class getValueClass() {
		return BatchSnapshot.class;
	}

	@Override
	public BatchSnapshot read(ObjectReader r, int version) throws IOException {
		int batchId = r.readInt();
		SimpleDate owner = (SimpleDate) r.readObject(new IntTripleSerializer());
		String state = r.readString();
		AccountHandle es = (AccountHandle) r.readObject(new AccountRefSerializer());
		int size = r.readInt();
		List entries = new ArrayList();
		List keys = new ArrayList();
		// Each step reads one handle and one amount, keeping index i of both lists aligned.
		for (int i = 0; i < size; i++) {
			entries.add(r.readObject(new AccountRefSerializer()));
			keys.add(r.readObject(new LineAmountSerializer()));
		}
		// The constructor's argument order differs from the wire order, so the two must be matched
		// by field, not by position.
		return new BatchSnapshot(owner, batchId, entries, keys, es, state);
	}

	public void write(ObjectWriter w, BatchSnapshot v)
			throws IOException {
		w.writeInt(v.batchId);
		w.writeObject(new IntTripleSerializer(), v.owner);
		w.writeString(v.label);
		w.writeObject(new AccountRefSerializer(), v.total);
		w.writeInt(v.entries.size());
		// The loop runs over entries and indexes keys with the same i, so keys needs at least as
		// many items as entries.
		for (int i = 0; i < v.entries.size(); i++) {
			w.writeObject(new AccountRefSerializer(), v.entries.get(i));
			w.writeObject(new LineAmountSerializer(), v.keys.get(i));
		}
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (BatchSnapshot) obj);
	}
}
