/*
 * Stores a Band as its data length followed by whatever Band.writeTo emits. On reading, the length
 * and the reader are handed back to Band's constructor, which consumes the rest.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Band;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class LedgerSerializer implements Codec {
	@Override
	public int[] getTypeIds() {
		return new int[] {126};
	}

	@Override
	public Band read(ObjectReader r, int version) throws IOException {
		int size = r.readInt();
		return new Band(r, size);
	}

	@Override
	public int getTypeId() {
		return 126;
	}

	@Override
	public Class getValueClass() {
		return Band.class;
	}

	public void write(ObjectWriter w, Band obj)
			throws IOException {
		// The length is written first so it can be read before the Band constructor reads the
		// body.
		w.writeInt(obj.dataLength());
		obj.writeTo(w);
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (Band) obj);
	}
}
