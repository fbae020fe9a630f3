/*
 * Codec under type id 250 for List values; every element is written and read through a new
 * IntTripleSerializer, so a stored list can hold only elements that codec handles.
 */
package com.meltalor.business.serialization;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.List;

public class ListSerializer implements Codec {

	@Override
	public int getTypeId() {
		return 250;
	}

	@Override
	public Class getValueClass() {
		return List.class;
	}

	@Override
	public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (List)value);
	}

	public void write(ObjectWriter out, List value) throws IOException {
		out.writeList(value, new IntTripleSerializer());
	}

	@Override
	public int[] getTypeIds() {
		// Repeats the literal that getTypeId returns, so the two values must be changed together.
		return new int[] { 250 };
	}

	@Override
	public List read(ObjectReader in, int versions) throws IOException {
		return in.readList(new IntTripleSerializer());
	}

}
