/*
 * Encodes a report period range under type id 171. One of the twelve predefined ranges is stored
 * as a single int. A CustomPeriodRange is stored as -1 followed by its periods. Predefined ranges
 * are matched against the CONSTANTS list through ModelSerializers, and each custom period is
 * written as a start date and an end date with IntTripleSerializer.
 */
package com.meltalor.business.serialization;

import app.date.SimpleDate;
import com.meltalor.business.report.CustomPeriodRange;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ConstantSerializer implements Codec {
	/**
	 * Stored ints are resolved against this list, so its order and length are part of the stored
	 * format; the entries are built once, when the class is initialised.
	 */
	public static final List CONSTANTS = buildConstants();
	
	private static List buildConstants() {
		PeriodRange[] ranges = new PeriodRange[] {
			PeriodRange.thisMonth(),
			PeriodRange.lastMonth(),
			PeriodRange.last3Months(),
			PeriodRange.yearToDate(),
			PeriodRange.thisFinancialYear(),
			PeriodRange.thisMonthVsLastMonth(),
			PeriodRange.last5Months(),
			PeriodRange.monthToDateVsMonthAgo(),
			PeriodRange.last3MonthsVsPrevious3Months(),
			PeriodRange.yearToDateVsYearAgo(),
			PeriodRange.thisFinancialYearVsYearAgo(),
			PeriodRange.last12Months()
		};
		// Arrays.asList returns a fixed-size list backed by the array, so adding or removing
		// entries at runtime throws.
		return Arrays.asList(ranges);
	}
	
	@Override
	public int getTypeId() {
		return 171;
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] {
			171
		};
	}
	
	@Override
	public Class getValueClass() {
		return PeriodRange.class;
	}
	
	@Override
	public PeriodRange read(ObjectReader reader, int version) throws IOException {
		int index = reader.readInt();
		PeriodRange range;
		// An index of -1 marks a custom range stored as its list of periods.
		if (index == -1) {
			int periodCount = reader.readInt();
			List periods = new ArrayList();
			// A periodCount of zero yields a CustomPeriodRange with an empty period list. Example:
			// a count of 2 reads four dates, the start and end of the first period, then those of
			// the second.
			for (int i=0; i<periodCount; i++) {
				SimpleDate start = (SimpleDate) reader.readObject(new IntTripleSerializer());
				SimpleDate end = (SimpleDate) reader.readObject(new IntTripleSerializer());
				periods.add(new Period(start, end));
			}
			range = new CustomPeriodRange(periods);
		} else {
			range = (PeriodRange) ModelSerializers.fromIndex(index, CONSTANTS);
		}
		return range;
	}
	
	public void writeConstant(ObjectWriter writer, PeriodRange range) throws IOException {
		if (range instanceof CustomPeriodRange) {
			writer.writeInt(-1);
			CustomPeriodRange customRange = (CustomPeriodRange) range;
			writer.writeInt(customRange.getPeriods().size());
			Iterator iterator = customRange.getPeriods().iterator();
			while (iterator.hasNext()) {
				Period period = (Period) iterator.next();
				writeConstantPair(writer, period);
			}
		} else {
			writer.writeInt(ModelSerializers.toIndex(range, CONSTANTS));
		}
	}
	
	private void writeConstantPair(ObjectWriter writer, Period period) throws IOException {
		writer.writeObject(new IntTripleSerializer(), period.start);
		writer.writeObject(new IntTripleSerializer(), period.end);
	}
	
	@Override
	public void write(ObjectWriter writer, Object object) throws IOException {
		writeConstant(writer, (PeriodRange) object);
	}
}
