/*
 * Reads and writes an EntryRegistry as plain ints under type id 91. First comes the key count,
 * then each key's id and versioned date, then the count and values of the selected ids. For two
 * keys and one selection the stream is 2, id, date, id, date, 1, id. Reading calls the private
 * helpers in the same order as writeIndex, so changing either side means changing both.
 */
package com.meltalor.business;

import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.util.io.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered for the single type id 91, which getTypeIds and getTypeId both report.
 */
public class EntryRegistrySerializer implements Codec {

	public int[] getTypeIds() {
		return new int[]{91};
	}

	/**
	 * An empty registry reads as counts of 0 and 0, and gives a registry with no keys and no
	 * selection.
	 */
	public EntryRegistry read(ObjectReader in, int serialVersion) throws IOException {
		EntryRegistry index = new EntryRegistry();
		// The read order must mirror writeIndex: key count, each id and date, then the selected-id
		// count and ids.
		readKeys(index, in);
		// selected ids are only stored from format version 91 on
		if (serialVersion >= 91) {
			readSelectedIds(index, in);
        }
		return index;
	}

	private void readSelectedIds(EntryRegistry index, ObjectReader in) throws IOException {
		// The count comes first, so the loop knows how many ints to read.
		int size = in.readInt();
		for(int i = 0; i < size; i++) {
			// Each id is marked selected one at a time; the same id read twice is simply selected
			// again.
			index.updateSelection(new Integer(in.readInt()), true);
		}
	}

	private void readKeys(EntryRegistry result, ObjectReader in) throws IOException {
		int size = in.readInt();
		// Collected first, so that replaceAll gets the whole list in one call.
		List tmp = new ArrayList();
		for(int i = 0; i < size; i++) {
			tmp.add(readKey(in));
		}
		// Keys arrive in the position order written by sortedKeys, so replaceAll rebuilds the same
		// positions.
		result.replaceAll(tmp);
	}

	private AllocationKey readKey(ObjectReader in) throws IOException {
		int id = in.readInt();
		// The date is nested as its own versioned record, so its format can change without
		// changing this one.
		SimpleDate date = (SimpleDate)in.readVersioned(new IntTripleSerializer());
		return new AllocationKey(id, date);
	}

	public int getTypeId() {
		return 91;
	}

	public Class getValueClass() {
		return EntryRegistry.class;
	}

	/**
	 * Writes no type id or version; write and the versioned streams supply that framing around
	 * this body.
	 */
	public void writeIndex(ObjectWriter out, EntryRegistry index) throws IOException {
		writeKeys(out, index);
		writeSelectedIds(out, index);
	}

	private void writeKeys(ObjectWriter out, EntryRegistry index) throws IOException {
		// Written in position order, not HashMap order, because the reader derives positions from
		// sequence.
		List keys = index.sortedKeys();
		// The size goes first, because readKeys reads the count before any key.
		out.writeInt(keys.size());
		for(Iterator iter = keys.iterator(); iter.hasNext();) {
			AllocationKey key = (AllocationKey) iter.next();
			writeKey(out, key);
		}
	}

	private void writeSelectedIds(ObjectWriter out, EntryRegistry index) throws IOException {
		// Selected ids go out in set iteration order. Order is irrelevant because the reader only
		// adds them.
		out.writeInt(index.selectedIds.size());
		for(Iterator iter = index.selectedIds.iterator(); iter.hasNext();) {
			out.writeInt(((Integer)iter.next()).intValue());
        }
	}

	private void writeKey(ObjectWriter out, AllocationKey key) throws IOException {
		out.writeInt(key.id);
		// A new IntTripleSerializer is made for each date, and the same happens when reading.
		out.writeVersioned(new IntTripleSerializer(), key.date);
	}

	/**
	 * Codec entry point; the cast fails on anything but an EntryRegistry.
	 */
	public void write(ObjectWriter out, Object o) throws IOException {
		writeIndex(out, (EntryRegistry)o);
	}

}
