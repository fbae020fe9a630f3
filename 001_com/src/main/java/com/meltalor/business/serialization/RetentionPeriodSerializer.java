/*
 * Codec for DaysWithinTerm under type id 3; it stores the name and a count of days.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.DaysWithinTerm;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class RetentionPeriodSerializer implements Codec {

	@Override
	public int getTypeId() {
		return 3;
	}

	@Override
	public Class getValueClass() {
		return DaysWithinTerm.class;
	}

	@Override
	public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (DaysWithinTerm)value);
	}

	/**
	 * The count is written unchanged; the cap applies only when reading.
	 */
	public void write(ObjectWriter out, DaysWithinTerm value) throws IOException {
		out.writeString(value.getName());
		out.writeInt(value.days);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { getTypeId() };
	}

	@Override
	public DaysWithinTerm read(ObjectReader in, int versions) throws IOException {
		String name = in.readString();
		int days = in.readInt();
		// very large stored values are capped to ten years
		if (days >= 365000) {
			// Any stored count of 365000 or more, e.g. 400000, becomes 3650, while 364999 passes
			// through unchanged.
			days = 3650;
		}
		return new DaysWithinTerm(name, days);
	}

}
