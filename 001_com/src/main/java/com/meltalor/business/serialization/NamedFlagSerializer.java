/*
 * Codec for DayOfMonthTerm under type id 2; it writes the name, the day of month and the
 * following-month flag, in that order.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.DayOfMonthTerm;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public final class NamedFlagSerializer implements Codec {

	@Override
	public int getTypeId() {
		return 2;
	}

	@Override
	public Class getValueClass() {
		return DayOfMonthTerm.class;
	}

	@Override
	public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (DayOfMonthTerm)value);
	}

	public void write(ObjectWriter out, DayOfMonthTerm value) throws IOException {
		out.writeString(value.getName());
		out.writeInt(value.dayOfMonth);
		out.writeBoolean(value.followingMonth);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { getTypeId() };
	}

	@Override
	public DayOfMonthTerm read(ObjectReader in, int versions) throws IOException {
		// The reads follow write's order of string, int, boolean, so changing either side alone
		// would misread every stored term; the version argument is not used.
		String name = in.readString();
		int number = in.readInt();
		boolean enabled = in.readBoolean();
		return new DayOfMonthTerm(name, number, enabled);
	}

}
