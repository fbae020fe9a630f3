package com.meltalor.business.serialization;

import com.meltalor.business.RetentionPeriod;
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
		return RetentionPeriod.class;
	}

	@Override
	public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (RetentionPeriod)value);
	}

	public void write(ObjectWriter out, RetentionPeriod value) throws IOException {
		out.writeString(value.getName());
		out.writeInt(value.days);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { getTypeId() };
	}

	/**
	 * Reads name then days, matching the order write emits them.
	 */
	@Override
	public RetentionPeriod read(ObjectReader in, int versions) throws IOException {
		String name = in.readString();
		int days = in.readInt();
		// very large stored values are capped to ten years
		if (days >= 365000) {
			// Only 365000 or more is replaced: 400000 becomes 3650, while 364999 or 5000 are kept
			// as stored.
			days = 3650;
		}
		return new RetentionPeriod(name, days);
	}

}
