/*
 * Codec for CommitOp under type id 189. The operation has no state, so write emits nothing and
 * read ignores the stream and version and returns a fresh instance.
 */
package com.meltalor.business.history;

import com.meltalor.business.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class CommitOpSerializer implements Codec {

	@Override
	public int[] getTypeIds() {
		return new int[] { 189 };
	}

	@Override
	public CommitOp read(ObjectReader reader, int version) {
		return new CommitOp();
	}

	@Override
	public int getTypeId() {
		return 189;
	}

	@Override
	public Class getValueClass() {
		return CommitOp.class;
	}

	@Override
	public void write(ObjectWriter writer, Object object) {
		write(writer, (CommitOp) object);
	}

	public void write(ObjectWriter writer, CommitOp commitOp) {
	}
}
