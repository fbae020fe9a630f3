/*
 * Codec for the stateless ResetOp under type id 252: nothing is written, and read returns a new
 * instance without touching the stream or version.
 */
package com.meltalor.business.history;

import com.meltalor.business.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class ResetOpSerializer implements Codec {

	@Override
	public ResetOp read(ObjectReader reader, int version) {
		return new ResetOp();
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 252 };
	}

	public void write(ObjectWriter writer, ResetOp object) {
	}

	@Override
	public int getTypeId() {
		return 252;
	}

	@Override
	public Class getValueClass() {
		return ResetOp.class;
	}

	@Override
	public void write(ObjectWriter writer, Object object) {
		write(writer, (ResetOp) object);
	}
}
