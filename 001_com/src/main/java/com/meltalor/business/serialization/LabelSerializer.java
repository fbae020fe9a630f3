/*
 * Codec for RenameOp under type id 8: it stores only the name as a string and builds a new
 * RenameOp from it when reading, without using the version argument.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.history.RenameOp;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class LabelSerializer implements Codec {

	@Override
	public int getTypeId() {
		return 8;
	}

	@Override
	public Class getValueClass() {
		return RenameOp.class;
	}

	@Override
	public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (RenameOp)value);
	}

	public void write(ObjectWriter out, RenameOp value) throws IOException {
		out.writeString(value.getName());
	}

	@Override
	public int[] getTypeIds() {
		// Reports only the id that getTypeId gives.
		return new int[] { getTypeId() };
	}

	@Override
	public RenameOp read(ObjectReader in, int versions) throws IOException {
		String name = in.readString();
		return new RenameOp(name);
	}

}
