/*
 * Codec for DateRange under type id 161. Each date is stored as a long holding its millisecond
 * time, start before end, and read must keep that order or the two dates swap.
 */
package com.meltalor.business.history;

import com.meltalor.business.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class DateRangeSerializer implements Codec {

	@Override
	public int[] getTypeIds() {
		return new int[] { 161 };
	}

	@Override
	public int getTypeId() {
		return 161;
	}

	@Override
	public Class getValueClass() {
		return DateRange.class;
	}

	@Override
	public DateRange read(ObjectReader reader, int version)
			throws IOException {
		Date start = new Date(reader.readLong());
		Date end = new Date(reader.readLong());
		return new DateRange(start, end);
	}

	@Override
	public void write(ObjectWriter writer, Object object)
			throws IOException {
		write(writer, (DateRange) object);
	}

	/**
	 * Only the millisecond value of each Date is kept; read rebuilds new Date objects from it.
	 */
	public void write(ObjectWriter writer, DateRange dateRange)
			throws IOException {
		writer.writeLong(dateRange.start.getTime());
		writer.writeLong(dateRange.end.getTime());
	}
}
